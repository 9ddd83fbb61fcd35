package unnamed;

import com.qo.android.quickcommon.DiscardSaveDialog;
import com.qo.android.quickcommon.OfficeActivity;

/** The discard/save chooser of the sheet screen. */
public abstract class QSDiscardSaveDialog extends DiscardSaveDialog {

    public QSDiscardSaveDialog(OfficeActivity currentActivity, int dialogId) {
        super(currentActivity, dialogId);
    }
}
