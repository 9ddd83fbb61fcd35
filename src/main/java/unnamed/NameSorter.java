package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Sort order of a file list: by name, ignoring case.
 */
public class NameSorter implements Comparator<File> {
    private final boolean reverse;

    public NameSorter(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(File a, File b) {
        int order = a.getName().compareToIgnoreCase(b.getName());
        return reverse ? -order : order;
    }
}
