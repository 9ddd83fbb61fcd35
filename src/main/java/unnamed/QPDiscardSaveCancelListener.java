package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQPDiscardSaveDialog;

/** Cancel of the presentation screen's discard/save chooser: closes it and leaves the document open. */
public class QPDiscardSaveCancelListener implements DialogInterface.OnClickListener {
    private final HTCQPDiscardSaveDialog dialog;

    public QPDiscardSaveCancelListener(HTCQPDiscardSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HTCQPDiscardSaveDialog.invokeClose(dialog);
    }
}
