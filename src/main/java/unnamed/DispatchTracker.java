package unnamed;

import android.app.Activity;

import com.qo.logger.Log;

/**
 * Follows the launcher's dispatch in the log: which launcher is live and how many results came back
 * to it.
 */
public class DispatchTracker {
    private static String dispatcher;
    private static int results;

    public static void onDispatcherCreate(Activity activity) {
        dispatcher = activity.getClass().getName();
        results = 0;
    }

    public static void onDispatchStart() {
        Log.debug("QO dispatch: " + dispatcher + " dispatching");
    }

    public static void onActivityResult() {
        results++;
    }

    public static void onDispatcherStop() {
        Log.debug("QO dispatch: " + dispatcher + " stopped after " + results + " results");
    }
}
