/*
 * Reads the index that the choice listener stored on the dialog and runs the matching action with
 * the activity: 0 discards, 1 saves, and any other value saves as.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQPDiscardSaveDialog;
import com.qo.android.quickcommon.OfficeActivity;

/** OK of the presentation screen's discard/save chooser: does what the checked item says. */
public class QPDiscardSaveOkListener implements DialogInterface.OnClickListener {
    private final HTCQPDiscardSaveDialog dialog;
    private final OfficeActivity currentActivity;

    public QPDiscardSaveOkListener(HTCQPDiscardSaveDialog dialog, OfficeActivity currentActivity) {
        this.dialog = dialog;
        this.currentActivity = currentActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The which value of this button click is not used; only the stored item index decides.
        switch (HTCQPDiscardSaveDialog.getSelectedIndex(dialog)) {
        case 0:
            HTCQPDiscardSaveDialog.invokeDiscard(dialog, currentActivity);
            break;
        case 1:
            HTCQPDiscardSaveDialog.invokeSave(dialog, currentActivity);
            break;
        // Covers index 2 and every other value, including any index that is not 0 or 1.
        default:
            HTCQPDiscardSaveDialog.invokeSaveAs(dialog, currentActivity);
            break;
        }
    }
}
