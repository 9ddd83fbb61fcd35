package com.qo.android.quickcommon.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * A search bar's text field: Back, which the keyboard would take while it shows, closes the bar.
 */
public class SearchEditText extends EditText {
    private BaseSearchBar searchBar;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchBar(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && searchBar != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                searchBar.processCancel();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
