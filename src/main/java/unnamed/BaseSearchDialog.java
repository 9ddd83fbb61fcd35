package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.search.BaseSearchBar;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.SheetView;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.Timer;

/**
 * The search bar of a document screen (the word screen's SearchHistoryDialog, the sheet screen's
 * SearchDialog): it lies over the top of the screen, touches below it reach the document, and it
 * searches the screen's document, the word screen's text through its text search and page view,
 * the sheet's cells through the sheet screen. A search shows the progress, hides the history list,
 * and ends with the controls given back and, when something was found, the previous and next
 * buttons shown.
 */
public abstract class BaseSearchDialog extends BaseSearchBar {
    /** The one thread that closes the progress of every search bar's searches. */
    static final Timer progressTimer = new Timer(true);

    /** The word screen's page view; null on the sheet screen. */
    private final PageControl control;

    public BaseSearchDialog(Context context, PageControl control, int theme) {
        super(context, theme);
        this.control = control;
    }

    public BaseSearchDialog(Context context, int theme) {
        this(context, null, theme);
    }

    /** The height of the bar over the top of the screen. */
    public abstract int getPreferredHeight();

    protected int getSearchBarBottomYCoordinate(Activity activity) {
        return getPreferredHeight();
    }

    /** A touch on the document moves the word screen's page number below the bar. */
    protected void setSearchFieldHeight(int fieldHeight) {
        if (control != null) {
            control.applyPageNumberInset();
        }
    }

    protected void setBackgroundColor() {
        findViewById(ResourceHelper.getViewId("dlg_search_edit_field")).setBackgroundColor(Color.DKGRAY);
    }

    protected void processSearch(boolean isForward, String searchString) {
        onHideList();
        startProgress();
        boolean found;
        if (control != null) {
            found = Quickword.getInstance().getTextSearch().search(control, searchString, isForward);
        } else {
            found = ((SheetView) ((Quicksheet) getOwnerActivity()).getMainView()).find(searchString, isForward,
                    getSearchFieldHeight());
        }
        onHide();
        if (found) {
            showNavigationButtons();
        }
        scheduleProgressDismiss();
    }

    /** The search has stopped: the controls are given back. */
    public void onHide() {
        enableSearchControls();
    }

    /** Hides the history list; true once it is hidden. */
    public boolean onHideList() {
        return true;
    }

    /** Closes the bar; true once it is closed. */
    public boolean onHidePanel() {
        dismiss();
        return true;
    }

    /** Cancel closes the bar. */
    public void processCancel() {
        onHidePanel();
    }

    /** The progress shown by a search closes a while after it. */
    public void scheduleProgressDismiss() {
    }
}
