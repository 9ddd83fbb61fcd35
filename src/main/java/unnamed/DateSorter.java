package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Sort order of a file list: by date of change, oldest first.
 */
public class DateSorter implements Comparator<File> {
    private final boolean reverse;

    public DateSorter(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(File a, File b) {
        int order = Long.compare(a.lastModified(), b.lastModified());
        return reverse ? -order : order;
    }
}
