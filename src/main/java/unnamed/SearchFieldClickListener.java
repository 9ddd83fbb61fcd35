package unnamed;

import android.view.View;

import com.qo.android.quickcommon.search.BaseSearchBar;

/**
 * A tap on the search field, which a touch on the document made unfocusable, gives it the focus
 * and the keyboard again.
 */
public class SearchFieldClickListener implements View.OnClickListener {
    private final BaseSearchBar searchBar;

    public SearchFieldClickListener(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void onClick(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        DialogBuilder.showKeyboard(v);
    }
}
