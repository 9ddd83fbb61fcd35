package unnamed;

import android.content.Context;

/**
 * Checks that a file of a list is still there: then the watcher gets its own action (no menu item,
 * 0); else the watcher learns that it is gone, and the list is read again.
 */
public class CheckFileHandler {
    private final ExtendedFile file;
    private final FileListView fileListView;
    private final FileWatcher fileWatcher;

    public CheckFileHandler(Context context, ExtendedFile file, FileListView fileListView, FileWatcher fileWatcher) {
        this.file = file;
        this.fileListView = fileListView;
        this.fileWatcher = fileWatcher;
    }

    public void execute() {
        if (file.exists()) {
            fileWatcher.onFileAction(file, 0);
        } else {
            fileWatcher.onFileRemoved(file);
            fileListView.refresh(file.getPath(), false);
        }
    }
}
