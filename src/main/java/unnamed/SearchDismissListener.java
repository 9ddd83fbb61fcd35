package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.qo.android.quickcommon.search.BaseSearchBar;
import com.qo.android.quickword.Quickword;

/** When the search bar closes, the word screen's search ends and its hits are no longer marked. */
public class SearchDismissListener implements DialogInterface.OnDismissListener {
    private final BaseSearchBar searchBar;

    public SearchDismissListener(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void onDismiss(DialogInterface dialog) {
        Activity owner = searchBar.getOwnerActivity();
        if (owner instanceof Quickword) {
            ((Quickword) owner).getTextSearch().clear(Quickword.getPageView((Quickword) owner));
        }
    }
}
