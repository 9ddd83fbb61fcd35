package unnamed;

import android.app.Activity;

/**
 * Completion of a document screen that was closed: the launcher shows the file picker again.
 */
public class CancelResultCallback implements Runnable {
    private final Activity dispatcher;

    public CancelResultCallback(Activity dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        FilePicker.start(dispatcher, FileUtils.getSupportedTypes(), null, false, false);
    }
}
