package unnamed;

/**
 * The view page at a screen y: its index (-1 for none), its top and height on the screen, and
 * the y in it. The text offsets under that y are not looked up, so both read 0.
 */
public class PagePosition {
    private int page = -1;
    private int localY;
    private int pageTop = -1;
    private int pageHeight;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLocalY() {
        return localY;
    }

    public void setLocalY(int localY) {
        this.localY = localY;
    }

    public int getPageTop() {
        return pageTop;
    }

    public void setPageTop(int pageTop) {
        this.pageTop = pageTop;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public int getStartOffset() {
        return 0;
    }

    public int getEndOffset() {
        return 0;
    }
}
