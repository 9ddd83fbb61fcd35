/*
 * Forwards the field's text to BaseSearchBar.processAfterTextChanged once each edit is done; the
 * two earlier callbacks do nothing, so the bar sees only the finished Editable.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qo.android.quickcommon.search.BaseSearchBar;

/** Hands each change of the search field's text to its bar. */
public class SearchTextWatcher implements TextWatcher {
    private final BaseSearchBar searchBar;

    public SearchTextWatcher(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        searchBar.processAfterTextChanged(s);
    }
}
