package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.HTCQWDiscardSaveDialog;

/** Cancel of the word screen's discard/save chooser: closes it and leaves the document open. */
public class QWDiscardSaveCancelListener implements DialogInterface.OnClickListener {
    private final HTCQWDiscardSaveDialog dialog;

    public QWDiscardSaveCancelListener(HTCQWDiscardSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HTCQWDiscardSaveDialog.invokeClose(dialog);
    }
}
