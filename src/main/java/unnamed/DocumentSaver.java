package unnamed;

import android.net.Uri;

import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivity;

import java.io.File;
import java.io.IOException;

/**
 * Saves a screen's document: the screen writes it into a file in the temp folder, then the save
 * screen copies that file to its place. Replacing, the place is the document's own file (a shared
 * document's copy goes to the storage folder; a new document's into the folder it was made for),
 * which the screen keeps in its intent; otherwise the save screen asks for a name.
 */
public class DocumentSaver {
    private final OfficeActivity activity;
    private final boolean replace;

    public DocumentSaver(OfficeActivity activity, boolean replace) {
        this.activity = activity;
        this.replace = replace;
    }

    public void save() throws IOException {
        final String source = activity.prepareFile(new File(StorageHelper.getTempStoragePath(), activity.documentName))
                .getPath();
        if (OfficeActivity.isSaveAborted(activity)) {
            return;
        }
        final String dest;
        Uri uri = activity.documentUri;
        if ("content".equals(uri.getScheme()) && !ContentUriHelper.isFileUri(uri)) {
            dest = activity.menuItemAction.getTempFile(activity.documentName).getPath();
        } else {
            File target = activity.getSavedPath() != null ? new File(activity.getSavedPath(), activity.documentName)
                    : new File(uri.getPath());
            activity.getIntent().putExtra("com.quickoffice.mx.saveToUri", Uri.fromFile(target));
            activity.getIntent().putExtra("com.quickoffice.mx.saveToFolderName", target.getParent());
            dest = target.getPath();
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (replace) {
                    activity.startSaveActivity(dest, source);
                } else {
                    activity.startSaveAsActivity(activity.documentName, source);
                }
            }
        });
    }
}
