package unnamed;

import android.view.View;

import com.qo.android.quickcommon.search.BaseSearchBar;

/** The search bar's search button: searches for the text of its field. */
public class SearchButtonClickListener implements View.OnClickListener {
    private final BaseSearchBar searchBar;

    public SearchButtonClickListener(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void onClick(View v) {
        searchBar.searchDefault();
    }
}
