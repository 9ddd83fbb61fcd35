package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The headers and footers of the printed pages, each built for its page from the blocks of its
 * section's header or footer, so that each can show its own page number.
 */
public class PageCache {
    private final Density density;
    private final LayoutContext loader;
    private final DocumentPages document;
    private final HashMap headers = new HashMap();
    private final HashMap footers = new HashMap();

    public PageCache(Density density, LayoutContext loader, DocumentPages document) {
        this.density = density;
        this.loader = loader;
        this.document = document;
    }

    /** The header of a printed page (from 0), or null when its section has none. */
    public synchronized Page getHeader(int row) {
        if (!headers.containsKey(Integer.valueOf(row))) {
            headers.put(Integer.valueOf(row), build(row, true));
        }
        return (Page) headers.get(Integer.valueOf(row));
    }

    public synchronized Page getFooter(int row) {
        if (!footers.containsKey(Integer.valueOf(row))) {
            footers.put(Integer.valueOf(row), build(row, false));
        }
        return (Page) footers.get(Integer.valueOf(row));
    }

    /**
     * The view page of a header or footer: that of its one block, or a page of all its blocks.
     * It is laid out at 100% at once, so that its height is known before it is drawn.
     */
    private Page build(int row, boolean header) {
        if (row < 0 || row >= document.pageBlocks.size()) {
            return null;
        }
        PageDescriptor section = loader.getDocument().getDocumentModel()
                .getPageDescriptor(((PageBlock) document.pageBlocks.get(row)).getStartPage());
        List blocks = header ? section.getHeaderBlocks() : section.getFooterBlocks();
        if (blocks == null || blocks.isEmpty()) {
            return null;
        }
        ArrayList pages = ParagraphSpanBuilder.buildBlocks(density, loader, blocks.iterator());
        Page page = pages.size() == 1 ? (Page) pages.get(0) : new ShapeLayout(density, pages);
        page.setZoom(1f);
        page.layout(new PageInfo(section, 1f, document).getContentWidth() - page.getMarginWidth(), false);
        return page;
    }

    public synchronized void clear() {
        headers.clear();
        footers.clear();
    }
}
