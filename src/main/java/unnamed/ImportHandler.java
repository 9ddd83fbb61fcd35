/*
 * Copies shared content into a new file under the storage path on a separate thread, reporting the
 * outcome to the handler.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;

/**
 * Copies a document that another app shares into the storage folder, on its own thread, and tells
 * the handler (message 49): the new file's path, or "file wasn't saved".
 */
public class ImportHandler {
    private final String name;
    private final String extension;
    private final Handler handler;

    public ImportHandler(Context context, String name, String extension, Uri uri, Handler handler) {
        this.name = name;
        this.extension = extension;
        this.handler = handler;
    }

    public void process(final Context context, final Uri uri, String fileName) {
        // Name and extension join the storage path directly; the destination is fixed on the
        // calling thread before copying starts.
        final File dest = new File(FileUtils.generateUniqueName(FileUtils.getSdcardPath(context) + name + extension));
        new Thread(new Runnable() {
            public void run() {
                // The message is built with its target handler, so the single sendToTarget below
                // delivers it whether the copy succeeded or failed.
                Message msg = Message.obtain(handler, 49);
                try {
                    dest.getParentFile().mkdirs();
                    FileUtils.copyFromUri(dest, uri, context);
                    msg.arg1 = ResourceHelper.getStringId("file_saved_to");
                    msg.obj = dest.getPath();
                } catch (IOException e) {
                    Log.error("Import failed", e);
                    // On failure obj stays unset, so the receiver gets only the string id.
                    msg.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
                }
                msg.sendToTarget();
            }
        }).start();
    }
}
