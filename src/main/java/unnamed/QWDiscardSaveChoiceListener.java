package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQWDiscardSaveDialog;

/** An item of the word screen's discard/save chooser checked: OK will do what it says. */
public class QWDiscardSaveChoiceListener implements DialogInterface.OnClickListener {
    private final HTCQWDiscardSaveDialog dialog;

    public QWDiscardSaveChoiceListener(HTCQWDiscardSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HTCQWDiscardSaveDialog.storeSelectedIndex(dialog, which);
    }
}
