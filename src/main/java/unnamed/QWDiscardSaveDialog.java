package unnamed;

import com.qo.android.quickcommon.DiscardSaveDialog;
import com.qo.android.quickcommon.OfficeActivity;

/** The discard/save chooser of the word screen. */
public abstract class QWDiscardSaveDialog extends DiscardSaveDialog {

    public QWDiscardSaveDialog(OfficeActivity currentActivity, int dialogId) {
        super(currentActivity, dialogId);
    }
}
