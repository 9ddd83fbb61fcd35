package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

import java.util.TimerTask;

/**
 * A deferred finish of a document screen, done on its main thread.
 */
public class DelayedFinishTask extends TimerTask {
    private final OfficeActivity activity;

    public DelayedFinishTask(OfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                OfficeActivity.finishImmediately(activity);
            }
        });
    }
}
