package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQPDiscardSaveDialog;

/** An item of the presentation screen's discard/save chooser checked: OK will do what it says. */
public class QPDiscardSaveChoiceListener implements DialogInterface.OnClickListener {
    private final HTCQPDiscardSaveDialog dialog;

    public QPDiscardSaveChoiceListener(HTCQPDiscardSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HTCQPDiscardSaveDialog.storeSelectedIndex(dialog, which);
    }
}
