package unnamed;

import android.graphics.Canvas;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

/**
 * Lays out and paints the view pages from the scroll position that the page control and the
 * scroll transporter share; the two views, reflowing text and page layout, fill in how.
 */
public abstract class LayoutBase {
    /** How long a scroll may spend laying out pages beyond the screen, in milliseconds. */
    private static final int PREFETCH_TIME = 50;

    protected final Object lock = new Object();
    protected final Quickword viewport;
    protected final DocumentPages document;
    protected final PageControl control;
    protected final LayoutContext layoutSettings;
    protected final ScrollTransporter layout;
    /** The printed pages of the page layout. */
    protected final PageModel pages;
    protected float zoomScale = 1f;
    /** The range laid out last: first page, its top, and last page. */
    protected PageRange visibleRange = new PageRange(0, 0);

    public LayoutBase(Quickword viewport, DocumentPages document, PageControl control, LayoutContext layoutSettings,
            ScrollTransporter layout) {
        this.viewport = viewport;
        this.document = document;
        this.control = control;
        this.layoutSettings = layoutSettings;
        this.layout = layout;
        this.pages = new PageModel(document);
        pages.setPageCache(document.getPageCache());
    }

    /** Measures a page at a zoom for the view and returns its height. */
    public abstract int measurePage(Page page, float zoom);

    /** The width to lay a page out to; pageDescriptor is the page's printed page, or null. */
    public abstract int computeLimit(Page page, PageDescriptor pageDescriptor, float zoom);

    /**
     * Lays out pages from currentPage towards nextPage (exclusive) in steps of direction, until
     * they fill yLimit pixels or the clock passes yieldAt.
     */
    protected abstract void prefetchPages(int yLimit, float zoom, int currentPage, int nextPage, int direction,
            long yieldAt);

    /** Lays out the pages visible from a scroll position, down to yLimit. */
    protected abstract void layoutPages(int yLimit, PageRange position, float zoom);

    /** Paints the pages laid out last. */
    public abstract void paintPages(Canvas canvas, int width, int height, int paddingLeft, int paddingRight,
            int pageCount);

    /** Paints the pages, laid out again first where their layouts were freed since. */
    public void render(Canvas canvas, int width, int height, int paddingLeft, int paddingRight, int pageCount) {
        synchronized (lock) {
            for (int i = visibleRange.getPage(); i <= visibleRange.getLastPage(); i++) {
                if (document.getPage(i) != null && !document.getPage(i).isReady()) {
                    layoutPages(control.getViewHeight(), control.getScrollPosition(), zoomScale);
                    break;
                }
            }
        }
        paintPages(canvas, width, height, paddingLeft, paddingRight, pageCount);
    }

    /** Lays the visible pages out again at a zoom and repaints. */
    public void refresh(float zoom) {
        if (document.getPageCount() > 0) {
            synchronized (lock) {
                layoutPages(control.getViewHeight(), control.getScrollPosition(), zoom);
            }
        }
        control.postInvalidate();
    }

    /**
     * Scrolls by amount pixels, lays out the pages now visible and, for a short while from
     * startTime, the next ones in the direction of the scroll; then repaints.
     */
    public void scrollBy(int amount, long startTime) {
        layout.scrollBy(amount);
        if (document.getPageCount() > 0) {
            int height = control.getViewHeight();
            synchronized (lock) {
                layoutPages(height, control.getScrollPosition(), zoomScale);
                if (amount < 0) {
                    prefetchPages(height, zoomScale, visibleRange.getPage() - 1, -1, -1, startTime + PREFETCH_TIME);
                } else {
                    prefetchPages(height, zoomScale, visibleRange.getLastPage() + 1, document.getPageCount(), 1,
                            startTime + PREFETCH_TIME);
                }
            }
        }
        control.postInvalidate();
    }

    /** Measures a page for the width of its printed page (in the page layout) or of the view. */
    public int measurePageInLayout(Page page, PageDescriptor pageDescriptor, float zoom) {
        if (page == null) {
            return 0;
        }
        int limit = computeLimit(page, pageDescriptor, zoom);
        setPageLimit(page, limit);
        page.setZoom(zoom);
        return page.layout(limit, false);
    }

    /** Frees the pages' layouts after the layout mode changed. */
    public void clearCache() {
        document.clearPageCache();
    }

    /** More pages than fit were asked for: the rest are laid out by a refresh later. */
    protected void onHeightLimitReached() {
        control.scheduleRefresh();
    }

    /** Laying out ran out of time: a running fling stops. */
    protected void stopPrefetch() {
        control.stopFling();
    }

    protected void setPageLimit(Page page, int limit) {
        page.layoutWidth = limit;
    }

    /** Keeps the range just laid out, to its last page, for painting. */
    protected void finishLayout(PageRange range, int lastPage) {
        PageRange laidOut = new PageRange(range.getPage(), range.getOffset());
        laidOut.setLastPage(lastPage);
        visibleRange = laidOut;
    }
}
