package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * The scroll transporter of the page layout: view pages stand in rows, one row to a printed page.
 */
public class LayoutTransporter extends PageViewBase {
    public LayoutTransporter(PageControl control, int viewHeight, BlockPosition position, LayoutContext layoutContext) {
        super(control, viewHeight, position, layoutContext);
    }

    /** The printed page (row, from 0) that a view page is on. */
    public int getRowOfPage(int page) {
        DocumentPages document = control.getDrawArray();
        int row = 0;
        for (int i = 0; i < document.pageBlocks.size(); i++) {
            if (((PageBlock) document.pageBlocks.get(i)).getStartPage() <= page) {
                row = i;
            }
        }
        return row;
    }

    public int computeOffset(boolean newRow, int page) {
        if (newRow) {
            return 0;
        }
        DocumentPages document = control.getDrawArray();
        int offset = 0;
        for (int i = page - 1; i >= 0 && !document.startsNewPage(i + 1); i--) {
            offset += Math.max(0, control.getPageHeightAt(i));
        }
        return offset;
    }

    /**
     * A view page's height in the page layout: over a page that starts a printed page, 6 pixels and
     * the header's band; under one that ends it, what the printed page's content lacks of the
     * height between its margins and the footer's band, as PageLayoutView paints them (the next
     * page's header band covers its 50-pixel gap but for those 6 pixels).
     */
    protected int height(int page) {
        int height = super.height(page);
        DocumentPages document = control.getDrawArray();
        int row = getRowOfPage(page);
        PageInfo info = control.getPageInfo(page);
        if (document.startsNewPage(page)) {
            height += 6 + Math.max(info.getHeaderArea(),
                    info.getHeaderTop() + info.getHeaderBottom() + info.getHeaderHeight(row));
        }
        if (page == document.getPageCount() - 1 || document.startsNewPage(page + 1)) {
            int content = computeOffset(false, page) + super.height(page);
            height += Math.max(0, info.getMinHeight(row) - content) + Math.max(info.getFooterArea(),
                    info.getFooterTop() + info.getFooterBottom() + info.getFooterHeight(row));
        }
        return height;
    }

    public int getPageWidth(int page) {
        return getDocument().getPageDescriptor(page).getPageWidth(getLayoutContext().getResolution());
    }
}
