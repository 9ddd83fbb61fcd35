package unnamed;

import android.view.View;

import com.qo.android.quickcommon.search.BaseSearchBar;

/** The keyboard comes with the search field's focus and goes with it. */
public class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final BaseSearchBar searchBar;

    public SearchFocusChangeListener(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            DialogBuilder.showKeyboard(v);
        } else {
            DialogBuilder.hideKeyboard(searchBar.getWindow());
        }
    }
}
