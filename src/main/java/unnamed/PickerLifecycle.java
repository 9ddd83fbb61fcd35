package unnamed;

import com.qo.logger.Log;

/**
 * Follows the picker screen in the log, as DispatchTracker follows the launcher.
 */
public class PickerLifecycle {
    public static void onStop() {
        Log.debug("QO picker: stopped");
    }
}
