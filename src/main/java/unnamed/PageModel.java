package unnamed;

/**
 * The printed pages of the page layout over the view pages: which view page starts each, and the
 * header and footer of each, from the page cache.
 */
public class PageModel {
    private final DocumentPages document;
    private PageCache pageCache;
    private int currentPage;

    public PageModel(DocumentPages document) {
        this.document = document;
    }

    public Page getPage(int index) {
        return document.getPage(index);
    }

    public Page getHeader(int row) {
        return pageCache == null ? null : pageCache.getHeader(row);
    }

    public Page getFooter(int row) {
        return pageCache == null ? null : pageCache.getFooter(row);
    }

    /** True when the view page begins a printed page. */
    public boolean startsRow(int page, int row) {
        return document.startsNewPage(page);
    }

    /** The number of view pages. */
    public int size() {
        return document.getPageCount();
    }

    /** The number of printed pages. */
    public int getPageCount() {
        return document.pageBlocks.size();
    }

    public void reset() {
        currentPage = 0;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCache(PageCache pageCache) {
        this.pageCache = pageCache;
    }

    /** The first view page of a printed page. */
    public int getPageOffset(int page) {
        return ((PageBlock) document.pageBlocks.get(page)).getStartPage();
    }

    public int getPageLimit() {
        return document.getPageCount();
    }
}
