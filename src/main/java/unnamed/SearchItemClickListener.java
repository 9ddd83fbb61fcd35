/*
 * Fills the search field with the tapped history entry's text, puts the cursor at its end, then
 * runs the bar's default search; the dialog argument is not kept.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.qo.android.dialogs.htc.HtcSearchDialog;
import com.qo.android.quickcommon.search.BaseSearchBar;

/** A search of the history list, tapped, goes into the search field and is searched for. */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final EditText searchField;
    private final BaseSearchBar searchBar;

    public SearchItemClickListener(HtcSearchDialog searchDialog, EditText searchField, BaseSearchBar searchBar) {
        this.searchField = searchField;
        this.searchBar = searchBar;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's toString is the text that goes into the field.
        String text = parent.getItemAtPosition(position).toString();
        searchField.setText(text);
        // A selection at the text's length puts the cursor after the last character, for example
        // after index 5 for "hello".
        searchField.setSelection(text.length());
        searchBar.searchDefault();
    }
}
