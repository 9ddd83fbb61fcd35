package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Sort order of a file list: by size, smallest first.
 */
public class SizeSorter implements Comparator<File> {
    private final boolean reverse;

    public SizeSorter(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(File a, File b) {
        int order = Long.compare(a.length(), b.length());
        return reverse ? -order : order;
    }
}
