package unnamed;

import android.app.Activity;

import com.qo.logger.Log;

/**
 * Runs the document action that an extra names by its menu item: about, help, register, check for
 * updates or go to.
 */
public class ActionRunner implements Runnable {
    private final Activity activity;
    private final DocumentActionHelper helper;
    private final String action;

    public ActionRunner(Activity activity, DocumentActionHelper helper, String action) {
        this.activity = activity;
        this.helper = helper;
        this.action = action;
    }

    public void run() {
        if ("menu_about".equals(action)) {
            helper.showAboutDialog();
        } else if ("menu_help".equals(action)) {
            helper.openHelp();
        } else if ("menu_quickoffice_register".equals(action)) {
            helper.openRegister();
        } else if ("check_for_updates".equals(action)) {
            helper.checkForUpdates(null);
        } else if ("menu_goto".equals(action)) {
            helper.showGoToDialog(activity);
        } else {
            Log.error("No action " + action);
        }
    }
}
