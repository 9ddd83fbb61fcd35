package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The page loader: builds the view pages of the document's blocks, section by section, into the
 * draw array with the printed pages they fall on, and tells the handler (message 42) as each
 * section's pages arrive. While a section is built it gives that section's page size and the
 * table state to the page builders.
 */
public class LayoutContext {
    private final Density density;
    private Handler handler;
    private DocumentPages drawArray;
    private int viewHeight;
    private volatile boolean active = true;
    private PageDescriptor section = new PageDescriptor();
    private boolean firstCell;
    private boolean firstRow;
    private boolean lastCell;

    public LayoutContext(Density density) {
        this.density = density;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setDrawArray(DocumentPages drawArray) {
        this.drawArray = drawArray;
        drawArray.setPageCache(new PageCache(density, this, drawArray));
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /** An inactive loader builds no further sections. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public int getLastLoadedPage() {
        return drawArray == null ? -1 : drawArray.getPageCount() - 1;
    }

    public DocumentHolder getDocument() {
        return density.getDocumentHolder();
    }

    /** The pixels per inch that page widths are given in. */
    public int getResolution() {
        return UnitConverter.DPI;
    }

    public int getWidth() {
        return section.getWidth();
    }

    public int getLeftMargin() {
        return section.getLeftMargin();
    }

    public int getRightMargin() {
        return section.getRightMargin();
    }

    public void setFirstCell(boolean firstCell) {
        this.firstCell = firstCell;
    }

    public void setFirstRow(boolean firstRow) {
        this.firstRow = firstRow;
    }

    public void setLastCell(boolean lastCell) {
        this.lastCell = lastCell;
    }

    public void loadPages() {
        DocumentModel model = getDocument().getDocumentModel();
        for (int i = 0; i < model.getSectionCount() && active; i++) {
            section = model.getSectionPage(i);
            model.setFirstPage(i, drawArray.getPageCount());
            List built = ParagraphSpanBuilder.buildBlocks(density, this, model.getSectionBlocks(i).iterator());
            drawArray.addPages(built, paginate(built));
            if (handler != null) {
                handler.sendEmptyMessage(42);
            }
        }
    }

    /**
     * The indices of the view pages of the section that start its printed pages: the first, each
     * that a page break puts on a new page, and each that would run past the bottom margin of the
     * page it would share, laid out to the width between the margins at 100%.
     */
    private List paginate(List built) {
        PageInfo page = new PageInfo(section, 1f, drawArray);
        ArrayList starts = new ArrayList();
        int used = 0;
        for (int i = 0; i < built.size(); i++) {
            Page p = (Page) built.get(i);
            p.setZoom(1f);
            int height = p.layout(page.getContentWidth() - p.getMarginWidth(), false);
            if (i == 0 || p.isRowStart() || used > 0 && used + height > page.getMinHeight(0)) {
                starts.add(Integer.valueOf(i));
                used = 0;
            }
            used += height;
        }
        return starts;
    }
}
