package unnamed;

/**
 * The geometry of a printed page in screen pixels at a zoom: its size, margins, and the bands of
 * its header and footer. Rows are printed pages; the header and footer of each are those of the
 * document's page cache.
 */
public class PageInfo {
    /** The strip between two printed pages. */
    static final int ROW_GAP = 50;
    private final int width;
    private final int height;
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    private final int header;
    private final int footer;
    private final float zoom;
    private final DocumentPages document;

    public PageInfo(PageDescriptor page, float zoom, DocumentPages document) {
        this.zoom = zoom;
        this.document = document;
        width = px(page.getWidth(), zoom);
        height = px(page.getHeight(), zoom);
        left = px(page.getLeftMargin(), zoom);
        right = px(page.getRightMargin(), zoom);
        top = px(page.getTopMargin(), zoom);
        bottom = px(page.getBottomMargin(), zoom);
        header = px(page.getHeader(), zoom);
        footer = px(page.getFooter(), zoom);
    }

    private static int px(int twips, float zoom) {
        return (int) (UnitConverter.toPixels(twips) * zoom);
    }

    public int getWidth() {
        return width;
    }

    public int getContentWidth() {
        return width - left - right;
    }

    public int getContentLeft() {
        return left;
    }

    /**
     * The x of the page: centred in a view wider than it, else at the spacing (the horizontal
     * scroll, 0 or less) from the left, but no further left than where its right edge meets the
     * view's.
     */
    public int computeLeft(int clipWidth, int visibleWidth, int paddingLeft, int paddingRight, int spacing) {
        return visibleWidth > width ? (visibleWidth - width) / 2
                : Math.max(spacing + paddingLeft, visibleWidth - width - paddingRight);
    }

    public int getTopMargin() {
        return top;
    }

    public int getBottomMargin() {
        return bottom;
    }

    public int getRowMargin(int row) {
        return ROW_GAP;
    }

    public int getAvailableHeight() {
        return height;
    }

    public int getLayoutTopMargin() {
        return top;
    }

    public int getLayoutBottomMargin() {
        return bottom;
    }

    public int getLayoutRowMargin(int row) {
        return ROW_GAP;
    }

    public int getLayoutHeight() {
        return height;
    }

    public int getRowHeight(int row) {
        return height;
    }

    /** The height the content of a row takes at least: the page less its top and bottom margins. */
    public int getMinHeight(int row) {
        return height - top - bottom;
    }

    public int getHeaderTop() {
        return header;
    }

    public int getHeaderBottom() {
        return 0;
    }

    public int getHeaderArea() {
        return top;
    }

    public int getHeaderHeight(int row) {
        Page header = document.getPageCache() == null ? null : document.getPageCache().getHeader(row);
        return header == null ? 0 : header.getHeight(zoom);
    }

    public int getFooterTop() {
        return 0;
    }

    public int getFooterBottom() {
        return footer;
    }

    public int getFooterArea() {
        return bottom;
    }

    public int getFooterHeight(int row) {
        Page footer = document.getPageCache() == null ? null : document.getPageCache().getFooter(row);
        return footer == null ? 0 : footer.getHeight(zoom);
    }
}
