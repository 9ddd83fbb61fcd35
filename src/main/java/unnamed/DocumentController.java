package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.qo.logger.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens documents for the launcher: starts the document screen for a file's type, by class name,
 * and runs the launcher's callback when that screen's request completes.
 */
public class DocumentController {
    /** Settings key of the action that the PDF screen broadcasts on an OSP event. */
    public static final String OSP_ACTION = "ospAction";

    private final Activity activity;

    public DocumentController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the data of the launcher's VIEW intent: a file Uri by its path, any other Uri as it is.
     */
    public void start(int requestCode) {
        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            Log.error("QO dispatch: VIEW without data");
            activity.finish();
            return;
        }
        openDocument("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString(), requestCode, intent);
    }

    /**
     * Starts the screen for the file's type with its Uri, MIME type and the path in "document". A
     * "documentNew" extra of data goes on with it. A type that no screen opens closes the launcher.
     */
    public void openDocument(String path, int requestCode, Intent data) {
        String type = (data != null && data.getType() != null) ? data.getType() : FileUtils.getMimeType(path);
        String screen = getScreen(path, type);
        if (screen == null) {
            Log.error("QO dispatch: no screen opens " + path);
            activity.finish();
            return;
        }
        Uri uri = FileUtils.isContentUri(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, screen);
        intent.setDataAndType(uri, type);
        intent.putExtra("document", path);
        if (data != null && data.hasExtra("documentNew")) {
            intent.putExtra("documentNew", data.getStringExtra("documentNew"));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Ends the document request; the callback, if any, then decides what the launcher does.
     */
    public void complete(int requestCode, Runnable callback) {
        Log.debug("QO dispatch: request " + requestCode + " complete");
        if (callback != null) {
            callback.run();
        }
    }

    private String getScreen(String path, String type) {
        String ext = FileUtils.getExtension(path);
        if (ext.length() == 0) {
            // a content Uri without a name: take the type's first extension
            ArrayList extensions = FileUtils.getExtensionsForMime(activity, type);
            ext = extensions.isEmpty() ? "" : (String) extensions.get(0);
        }
        if (FileUtils.isDocument(ext)) {
            return "com.qo.android.quickword.Quickword";
        } else if (FileUtils.isSpreadsheet(ext)) {
            return "com.qo.android.quicksheet.Quicksheet";
        } else if (FileUtils.isPresentation(ext)) {
            return "com.qo.android.quickpoint.Quickpoint";
        } else if (FileUtils.isPdf(ext)) {
            return "com.qo.android.quickpdf.Quickpdf";
        }
        return null;
    }
}
