package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQSDiscardSaveDialog;

/** An item of the sheet screen's discard/save chooser checked: OK will do what it says. */
public class QSDiscardSaveChoiceListener implements DialogInterface.OnClickListener {
    private final HTCQSDiscardSaveDialog dialog;

    public QSDiscardSaveChoiceListener(HTCQSDiscardSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HTCQSDiscardSaveDialog.storeSelectedIndex(dialog, which);
    }
}
