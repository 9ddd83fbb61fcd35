package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.qo.logger.Log;

import java.io.File;

/**
 * Opens the document at its new place: on its own thread, the document is written there when
 * encoding is forced or no file is there yet; then the screen takes the new Uri.
 */
public class OpenDocumentHandler {
    private final Context context;
    private final DocumentHandle handle;
    private final Uri dest;
    private final boolean forceEncoding;

    public OpenDocumentHandler(Context context, DocumentHandle handle, Uri dest, boolean forceEncoding) {
        this.context = context;
        this.handle = handle;
        this.dest = dest;
        this.forceEncoding = forceEncoding;
    }

    public void execute() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final File file = new File(dest.getPath());
                    if (forceEncoding || !file.exists()) {
                        handle.prepareFile(file);
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            handle.setDocumentUri(Uri.fromFile(file));
                        }
                    });
                } catch (Exception e) {
                    Log.error("Open document failed", e);
                }
            }
        }).start();
    }
}
