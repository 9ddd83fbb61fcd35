package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQSDiscardSaveDialog;

/** Cancel of the sheet screen's discard/save chooser: closes it and leaves the document open. */
public class QSDiscardSaveCancelListener implements DialogInterface.OnClickListener {
    private final HTCQSDiscardSaveDialog dialog;

    public QSDiscardSaveCancelListener(HTCQSDiscardSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HTCQSDiscardSaveDialog.invokeClose(dialog);
    }
}
