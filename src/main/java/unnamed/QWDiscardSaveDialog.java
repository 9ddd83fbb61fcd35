package unnamed;

import com.qo.android.quickcommon.DiscardSaveDialog;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;

/** The discard/save chooser of the word screen. */
public abstract class QWDiscardSaveDialog extends DiscardSaveDialog {

    public QWDiscardSaveDialog(OfficeActivity currentActivity, int dialogId) {
        super(currentActivity, dialogId);
    }

    /** Save, chosen on leaving the document, closes the word screen once the document is saved. */
    protected void saveDocument(OfficeActivity currentActivity) {
        ((Quickword) currentActivity).setCloseWhenSaved(true);
        super.saveDocument(currentActivity);
    }
}
