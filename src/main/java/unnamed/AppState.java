package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the scheduled tasks on the main thread, one after another; the application counts as
 * blocked while any is waiting or running.
 */
public class AppState {
    private static AppState instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int pending;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public synchronized boolean isBlocked() {
        return pending > 0;
    }

    synchronized void schedule(Task task) {
        pending++;
        handler.post(new TaskRunnable(this, task));
    }

    public synchronized void onTaskFinished() {
        pending--;
    }
}
