package unnamed;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

/**
 * The save thread's work: the saver writes the document; running out of memory shows the
 * cancellable out-of-memory dialog, any other failure the error dialog.
 */
public class SaveTask implements Runnable {
    private final OfficeActivity activity;
    private final DocumentSaver saver;

    public SaveTask(OfficeActivity activity, DocumentSaver saver) {
        this.activity = activity;
        this.saver = saver;
    }

    public void run() {
        try {
            saver.save();
        } catch (OutOfMemoryError e) {
            Log.error("Out of memory on save", e);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.showOomDialogCancellable();
                }
            });
        } catch (Exception e) {
            Log.error("Save failed", e);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.showErrorDialog();
                }
            });
        }
    }
}
