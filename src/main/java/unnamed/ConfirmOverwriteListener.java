/*
 * Confirmation button handler: closes the dialog first, then asks the owning SaveFileDialog to
 * save the file.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmOverwriteListener implements DialogInterface.OnClickListener {
    final SaveFileDialog owner;

    ConfirmOverwriteListener(SaveFileDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        owner.saveFile();
    }
}
