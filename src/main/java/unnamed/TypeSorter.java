/*
 * Orders files by the extension FileUtils returns for each name, compared case-sensitively, and
 * breaks ties by whole name ignoring case.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Sort order of a file list: by extension, then by name.
 */
public class TypeSorter implements Comparator<File> {
    private final boolean reverse;

    public TypeSorter(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(File a, File b) {
        int order = FileUtils.getExtension(a.getName()).compareTo(FileUtils.getExtension(b.getName()));
        if (order == 0) {
            order = a.getName().compareToIgnoreCase(b.getName());
        }
        // Negating the result flips both keys together.
        return reverse ? -order : order;
    }
}
