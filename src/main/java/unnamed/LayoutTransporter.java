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
        DocumentModel2 document = control.getDrawArray();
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
        DocumentModel2 document = control.getDrawArray();
        int offset = 0;
        for (int i = page - 1; i >= 0 && !document.startsNewPage(i + 1); i--) {
            offset += Math.max(0, control.getPageHeightAt(i));
        }
        return offset;
    }

    public int getPageWidth(int page) {
        return getDocument().getPageDescriptor(page).getPageWidth(getLayoutContext().getResolution());
    }
}
