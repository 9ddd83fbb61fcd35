package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A view page: one block of the document (a paragraph, a table row, a text box) that is laid out
 * to a width, at a zoom, and drawn.
 */
public abstract class Page {
    protected boolean dirty = true;
    protected float zoom = 1f;
    /** The width the page is laid out to, in screen pixels. */
    protected int layoutWidth;
    /** The horizontal scroll of a page wider than the view, 0 or less. */
    protected int left;
    private boolean rowStart;

    /** A dirty page builds its layout anew the next time it is laid out. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** Lays the page out to the width limit and returns its height at the page's zoom. */
    public abstract int layout(int limit, boolean force);

    /**
     * Lays out the elements of the page between startElement and endElement (0 and 0 for all);
     * currentPage is set on the page that holds the current search hit.
     */
    public abstract void layoutElements(int width, boolean fixed, boolean cached, int startElement, int endElement,
            boolean currentPage, boolean visible);

    /** Draws the page with its top left corner at x, y and returns the height drawn. */
    public abstract int draw(int x, int y, Canvas canvas, Paint paint);

    /** The height at a zoom, of the layout last made; 0 before any. */
    public abstract int getHeight(float zoom);

    /** True once the page has a layout to draw. */
    public abstract boolean isReady();

    /** Forgets the layouts kept for drawing. */
    public abstract void release();

    public int computeHeight(int height, boolean pageLayout) {
        return height;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    /** A width that does not reflow, such as a table's; 0 for text. */
    public int getContentWidth() {
        return 0;
    }

    public float getLeftMargin() {
        return 0;
    }

    public float getRightMargin() {
        return 0;
    }

    public int getMarginWidth() {
        return (int) (getLeftMargin() + getRightMargin());
    }

    public int getLeft() {
        return left;
    }

    /**
     * The x of the page in a view of the given width: its left margin at the zoom, moved by its
     * horizontal scroll.
     */
    public int computeLeft(int viewWidth, int minimumWidth, float zoom) {
        return left + (int) (getLeftMargin() * zoom);
    }

    /** Scrolls a page wider than the view by dx, at most by its fixed content width. */
    public void scrollHorizontally(int dx) {
        left = Math.max(-(int) (getContentWidth() * zoom), Math.min(0, left + dx));
    }

    public boolean isRowStart() {
        return rowStart;
    }

    public void setRowStart(boolean rowStart) {
        this.rowStart = rowStart;
    }

    /** The text of a text page, null for other pages. */
    public StyledText getText() {
        return null;
    }
}
