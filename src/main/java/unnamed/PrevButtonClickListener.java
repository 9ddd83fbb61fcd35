package unnamed;

import android.view.View;

import com.qo.android.quickcommon.search.BaseSearchBar;

/** The search bar's previous button: searches back from the current hit. */
public class PrevButtonClickListener implements View.OnClickListener {
    private final BaseSearchBar searchBar;

    public PrevButtonClickListener(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void onClick(View v) {
        searchBar.searchBackward();
    }
}
