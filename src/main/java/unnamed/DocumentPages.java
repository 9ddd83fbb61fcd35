package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The view pages of the document, in order, with the printed pages they fall on (pageBlocks) and
 * the headers and footers of those (the page cache), the pages laid out since their layouts were
 * last freed, and the text range last laid out.
 */
public class DocumentPages {
    private final ArrayList pages = new ArrayList();
    public List pageBlocks = new ArrayList();
    /** Replaced, never changed, so that a reader on another thread sees a whole set. */
    private volatile TreeSet pageIndices = new TreeSet();
    private final TreeSet laidOut = new TreeSet();
    private final ArrayList selection = new ArrayList();
    private TextPosition start = new TextPosition(0, 0);
    private TextPosition end = new TextPosition(0, 0);
    private PageCache pageCache;

    /**
     * Adds view pages at the end; those at the indices (of newPages) in rowStarts start printed
     * pages.
     */
    public synchronized void addPages(List newPages, List rowStarts) {
        for (int i = 0; i < rowStarts.size(); i++) {
            pageBlocks.add(new PageBlock(pages.size() + ((Integer) rowStarts.get(i)).intValue()));
        }
        TreeSet indices = new TreeSet(pageIndices);
        for (int i = 0; i < newPages.size(); i++) {
            indices.add(Integer.valueOf(pages.size()));
            pages.add(newPages.get(i));
        }
        pageIndices = indices;
    }

    public synchronized int getPageCount() {
        return pages.size();
    }

    /** The view page at index, or null outside the document. */
    public synchronized Page getPage(int index) {
        return index >= 0 && index < pages.size() ? (Page) pages.get(index) : null;
    }

    /** The indices of the pages that are loaded. */
    public synchronized SortedSet getPageIndices() {
        return pageIndices;
    }

    public synchronized boolean startsNewPage(int page) {
        for (int i = 0; i < pageBlocks.size(); i++) {
            if (((PageBlock) pageBlocks.get(i)).getStartPage() == page) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps a range to be laid out within the loaded pages, and makes it the range whose start
     * and end getStart and getEnd give. current is the range laid out before.
     */
    public synchronized void clampRange(PageRange range, PageRange current) {
        if (!pageIndices.isEmpty()) {
            int first = ((Integer) pageIndices.first()).intValue();
            int last = ((Integer) pageIndices.last()).intValue();
            range.setPage(Math.max(first, Math.min(last, range.getPage())));
            start = new TextPosition(range.getPage(), 0);
            end = new TextPosition(last, 0);
        }
    }

    public TextPosition getStart() {
        return start;
    }

    public TextPosition getEnd() {
        return end;
    }

    /** Scrolls a view page wider than the view sideways: a table row with all rows of its table. */
    public synchronized void scrollHorizontally(int page, int dx) {
        Page p = getPage(page);
        if (p instanceof TablePage) {
            int first = page;
            while (((TablePage) p).isSameTable(getPage(first - 1))) {
                first--;
            }
            for (int i = first; ((TablePage) p).isSameTable(getPage(i)); i++) {
                getPage(i).scrollHorizontally(dx);
            }
        } else if (p != null) {
            p.scrollHorizontally(dx);
        }
    }

    /** Makes every page build its layout again, with the colours as they are now. */
    public synchronized void resetRenderCache() {
        for (int i = 0; i < pages.size(); i++) {
            ((Page) pages.get(i)).release();
        }
    }

    public synchronized void resetScroll() {
        for (int i = 0; i < pages.size(); i++) {
            ((Page) pages.get(i)).left = 0;
        }
    }

    public List getSelection() {
        return selection;
    }

    /** Records that a page was laid out, so that clearPageCache frees its layout. */
    public synchronized void markPage(int page) {
        laidOut.add(Integer.valueOf(page));
    }

    /** Frees the layouts of the pages laid out; they are made again when next needed. */
    public synchronized void clearPageCache() {
        for (Object index : laidOut) {
            Page page = getPage(((Integer) index).intValue());
            if (page != null) {
                page.release();
            }
        }
        laidOut.clear();
    }

    public PageCache getPageCache() {
        return pageCache;
    }

    public void setPageCache(PageCache pageCache) {
        this.pageCache = pageCache;
    }

    public synchronized void release() {
        if (pageCache != null) {
            pageCache.clear();
        }
        pages.clear();
        pageBlocks.clear();
        pageIndices = new TreeSet();
        laidOut.clear();
    }
}
