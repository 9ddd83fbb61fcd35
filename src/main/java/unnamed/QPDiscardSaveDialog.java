package unnamed;

import com.qo.android.quickcommon.DiscardSaveDialog;
import com.qo.android.quickcommon.OfficeActivity;

/** The discard/save chooser of the presentation screen. */
public abstract class QPDiscardSaveDialog extends DiscardSaveDialog {

    public QPDiscardSaveDialog(OfficeActivity currentActivity, int dialogId) {
        super(currentActivity, dialogId);
    }
}
