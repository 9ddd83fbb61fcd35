package unnamed;

/**
 * A printed page of the document, by the first view page on it.
 */
public class PageBlock {
    private final int startPage;

    public PageBlock(int startPage) {
        this.startPage = startPage;
    }

    public int getStartPage() {
        return startPage;
    }
}
