/*
 * Cancels the zoom dialog's alert dialog on Back and consumes that key; any other key returns
 * false and is left to the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qo.android.dialogs.htc.ZoomDialog;

/**
 * Back closes the zoom dialog, which is not cancelable otherwise.
 */
public class ZoomKeyListener implements DialogInterface.OnKeyListener {
    final ZoomDialog dialog;

    public ZoomKeyListener(ZoomDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the down and the up event of Back get here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZoomDialog.getAlertDialog(dialog).cancel();
            return true;
        }
        return false;
    }
}
