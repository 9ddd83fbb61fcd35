package unnamed;

import android.content.DialogInterface;

/**
 * Cancel of the delete confirmation: the dialog closes and the files stay.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteConfirmDialog owner;

    CancelDeleteListener(DeleteConfirmDialog owner, FileBrowser browser) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
