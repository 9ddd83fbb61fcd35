/*
 * Runs the word chooser's checked action on OK, using the index the choice listener stored on the
 * dialog. The actions are 0 discard, 1 save, and otherwise save as, each given the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQWDiscardSaveDialog;
import com.qo.android.quickcommon.OfficeActivity;

/** OK of the word screen's discard/save chooser: does what the checked item says. */
public class QWDiscardSaveOkListener implements DialogInterface.OnClickListener {
    private final HTCQWDiscardSaveDialog dialog;
    private final OfficeActivity currentActivity;

    public QWDiscardSaveOkListener(HTCQWDiscardSaveDialog dialog, OfficeActivity currentActivity) {
        this.dialog = dialog;
        this.currentActivity = currentActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The stored item index is read here because the which value of this click refers to the
        // button that was pressed.
        switch (HTCQWDiscardSaveDialog.getSelectedIndex(dialog)) {
        case 0:
            HTCQWDiscardSaveDialog.invokeDiscard(dialog, currentActivity);
            break;
        case 1:
            HTCQWDiscardSaveDialog.invokeSave(dialog, currentActivity);
            break;
        // Save as is the fallback for every index other than 0 and 1.
        default:
            HTCQWDiscardSaveDialog.invokeSaveAs(dialog, currentActivity);
            break;
        }
    }
}
