package unnamed;

/**
 * A scroll position and the range of view pages laid out from it: the first view page, the
 * screen y of its top (0 or less when it starts above the view) and the last view page.
 */
public class PageRange extends BlockPosition {
    private int lastPage;

    public PageRange(int page, int offset) {
        super(page, offset);
        lastPage = page;
    }

    public int getPage() {
        return getBlockIdx();
    }

    public void setPage(int page) {
        setBlockIdx(page);
    }

    public int getOffset() {
        return getBlockOffset();
    }

    public void setOffset(int offset) {
        setBlockOffset(offset);
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }
}
