/*
 * Deletes each FileItem in the list. Only for a file whose delete succeeds are its media index and
 * media store entries removed. The view update is posted to the main looper, because Android views
 * are changed on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Deletes the files, takes them out of the recent documents and the media store, then, on the
 * main thread, unselects them and lists the folder again.
 */
class DeleteFilesTask implements Runnable {
    final DeleteConfirmDialog owner;
    final ArrayList list;
    final FileListView fileListView;
    final Context context;
    final FileBrowser browser;

    DeleteFilesTask(DeleteConfirmDialog owner, ArrayList list, FileListView fileListView, Context context,
            FileBrowser browser) {
        this.owner = owner;
        this.list = list;
        this.fileListView = fileListView;
        this.context = context;
        this.browser = browser;
    }

    @Override
    public void run() {
        for (int i = 0; i < list.size(); i++) {
            FileItem file = (FileItem) list.get(i);
            if (file.delete()) {
                MediaIndex.getInstance().removeFromIndex(file.getPath(), context);
                FileUtils.removeFromMediaStore(context, file);
            }
        }
        // An empty list posts nothing, and this check also keeps list.get(0) below in range.
        if (list.isEmpty()) {
            return;
        }
        // The folder is listed again from the first item's path.
        final String path = ((FileItem) list.get(0)).getPath();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Every item of the list is unselected, including one whose delete failed.
                browser.getSelectedItems().removeAll(list);
                fileListView.reset();
                fileListView.refresh(path, false);
            }
        });
    }
}
