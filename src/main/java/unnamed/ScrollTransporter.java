package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Keeps the scroll position, a view page and the screen y of its top, over view pages of
 * different heights; pages are drawn from 15 pixels below that y. Also gives the scroll bar's
 * values.
 */
public abstract class ScrollTransporter {
    /** The gap above the first page drawn. */
    public static final int TOP = 15;
    protected final PageControl control;
    protected final BlockPosition position;
    protected int viewSize;

    protected ScrollTransporter(PageControl control, int viewSize, BlockPosition position) {
        this.control = control;
        this.viewSize = viewSize;
        this.position = position;
    }

    /**
     * The y of a view page's top within its printed page, from the printed page's top; 0 when the
     * page starts a new one.
     */
    public abstract int computeOffset(boolean newRow, int page);

    public void setViewSize(int viewSize) {
        this.viewSize = viewSize;
    }

    /** Brings the position back within the document after the pages or their sizes changed. */
    public void refresh() {
        scrollBy(0);
    }

    protected int height(int page) {
        return Math.max(0, control.getPageHeightAt(page));
    }

    private int count() {
        return control.getDrawArray() == null ? 0 : control.getDrawArray().getPageCount();
    }

    /**
     * Moves the content up by dy pixels (down for a negative dy), no further than where the
     * document's end meets the view's bottom, nor further back than its start.
     */
    public void scrollBy(int dy) {
        int count = count();
        if (count == 0) {
            return;
        }
        int page = Math.max(0, Math.min(count - 1, position.getBlockIdx()));
        int offset = position.getBlockOffset() - dy;
        int bottom = offset + TOP;
        for (int i = page; i < count && bottom < viewSize; i++) {
            bottom += height(i);
        }
        if (bottom < viewSize) {
            offset += viewSize - bottom;
        }
        while (offset > 0 && page > 0) {
            page--;
            offset -= height(page);
        }
        if (offset > 0) {
            offset = 0;
        }
        while (page < count - 1 && offset + height(page) <= 0) {
            offset += height(page);
            page++;
        }
        position.setBlockIdx(page);
        position.setBlockOffset(offset);
    }

    public int getScrollExtent() {
        return viewSize;
    }

    public int getScrollOffset() {
        int offset = -position.getBlockOffset();
        for (int i = 0; i < position.getBlockIdx() && i < count(); i++) {
            offset += height(i);
        }
        return offset;
    }

    public int getScrollRange() {
        int range = TOP;
        for (int i = 0; i < count(); i++) {
            range += height(i);
        }
        return range;
    }
}
