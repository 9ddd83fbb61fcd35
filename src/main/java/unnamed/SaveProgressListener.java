package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * When the save thread has ended, its progress dialog closes.
 */
public class SaveProgressListener implements Runnable {
    private final OfficeActivity activity;

    public SaveProgressListener(OfficeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ThreadProgressDialog dialog = OfficeActivity.getSaveProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
