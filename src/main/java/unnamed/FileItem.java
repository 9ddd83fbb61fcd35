package unnamed;

import java.io.File;

/**
 * A file of a file list.
 */
public class FileItem extends File {
    public FileItem(String path) {
        super(path);
    }
}
