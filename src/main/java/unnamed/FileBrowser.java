package unnamed;

import java.util.List;

/**
 * A file list on which files can be selected.
 */
public interface FileBrowser {
    List getSelectedItems();
}
