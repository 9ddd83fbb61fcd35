package com.qo.android.quickcommon.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A search bar's text field that knows its bar. The search bars' layouts hold the search box's own field, so the
 * program makes none; Back reaches the bar's dialog, which closes it.
 */
public class SearchEditText extends EditText {
    private BaseSearchBar searchBar;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchBar(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }
}
