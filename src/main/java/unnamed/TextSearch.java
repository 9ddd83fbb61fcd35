package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a text search in the word document: whether one is running, the view page of its
 * current hit (-1 for none), the index of that hit and the offsets of the hits on that page.
 */
public class TextSearch {
    private boolean active;
    private int currentPage = -1;
    private int currentIndex = -1;
    private final ArrayList offsets = new ArrayList();

    public boolean isActive() {
        return active;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List getOffsets() {
        return offsets;
    }
}
