/*
 * Dismisses its dialog on any key release and consumes all key events.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qo.android.dialogs.htc.HtcAboutDialog;

/**
 * Any key closes the about dialog.
 */
public class AboutDialogKeyListener implements DialogInterface.OnKeyListener {
    public AboutDialogKeyListener(HtcAboutDialog owner) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        // True even on key down, so no key reaches the dialog's own handling.
        return true;
    }
}
