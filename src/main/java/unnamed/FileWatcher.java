package unnamed;

import java.io.File;

/**
 * The screen that shows a file list, told of what happens to its files.
 */
public interface FileWatcher extends FileBrowser {
    /** The next change of this file comes from the program itself. */
    void ignore(File file);

    void refresh();

    void onFileAction(File file, int menuItemId);

    void onFileRemoved(File file);
}
