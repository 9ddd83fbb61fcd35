/*
 * Acts on the item checked in the sheet chooser by reading the index stored through
 * storeSelectedIndex. Index 0 discards, 1 saves, and anything else saves as, each with the
 * activity passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQSDiscardSaveDialog;
import com.qo.android.quickcommon.OfficeActivity;

/** OK of the sheet screen's discard/save chooser: does what the checked item says. */
public class QSDiscardSaveOkListener implements DialogInterface.OnClickListener {
    private final HTCQSDiscardSaveDialog dialog;
    private final OfficeActivity currentActivity;

    public QSDiscardSaveOkListener(HTCQSDiscardSaveDialog dialog, OfficeActivity currentActivity) {
        this.dialog = dialog;
        this.currentActivity = currentActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The which argument belongs to the OK button, not to the list, so the stored index is
        // read instead.
        switch (HTCQSDiscardSaveDialog.getSelectedIndex(dialog)) {
        case 0:
            HTCQSDiscardSaveDialog.invokeDiscard(dialog, currentActivity);
            break;
        case 1:
            HTCQSDiscardSaveDialog.invokeSave(dialog, currentActivity);
            break;
        // Any index other than 0 or 1 ends here.
        default:
            HTCQSDiscardSaveDialog.invokeSaveAs(dialog, currentActivity);
            break;
        }
    }
}
