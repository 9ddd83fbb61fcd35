package unnamed;

import android.app.AlertDialog;

/**
 * Gives a confirmation dialog the alert icon.
 */
public class DialogUtils {
    public static void configure(AlertDialog dialog) {
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
    }
}
