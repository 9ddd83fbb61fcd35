package unnamed;

import android.view.View;

import com.qo.android.quickcommon.search.BaseSearchBar;

/** The search bar's next button: searches on from the current hit. */
public class NextButtonClickListener implements View.OnClickListener {
    private final BaseSearchBar searchBar;

    public NextButtonClickListener(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void onClick(View v) {
        searchBar.searchForward();
    }
}
