package unnamed;

import android.os.Handler;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.File;
import java.io.InputStream;

/**
 * Loads the document into its screen: from the stream when there is one, else from the file at the
 * path. Then the progress bar is full; a failure sends message 15 to the handler, and running out
 * of memory shows the out-of-memory dialog.
 */
public class DocumentLoader implements Runnable {
    private final String path;
    private final InputStream stream;
    private final OfficeActivity activity;
    private final Handler handler;

    public DocumentLoader(String path, InputStream stream, OfficeActivity activity, Handler handler) {
        this.path = path;
        this.stream = stream;
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        try {
            if (stream != null) {
                activity.loadStream(stream);
            } else {
                activity.openFile(new File(path));
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.updateProgress(100);
                }
            });
        } catch (OutOfMemoryError e) {
            Log.error("Out of memory loading " + path, e);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.showOomDialog();
                }
            });
        } catch (Exception e) {
            Log.error("Cannot load " + path, e);
            handler.sendEmptyMessage(15);
        }
    }
}
