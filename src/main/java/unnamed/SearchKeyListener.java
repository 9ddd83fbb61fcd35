package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qo.android.quickcommon.search.BaseSearchBar;

/** Keys of the search bar: Enter searches for the field's text, Back closes the bar. */
public class SearchKeyListener implements DialogInterface.OnKeyListener {
    private final BaseSearchBar searchBar;

    public SearchKeyListener(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both the press and the release are taken; the release acts.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                searchBar.searchDefault();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                searchBar.processCancel();
            }
            return true;
        }
        return false;
    }
}
