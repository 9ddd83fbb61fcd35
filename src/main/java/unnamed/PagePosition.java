package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

/**
 * The view page at a screen y: its index (-1 for none), its top and height on the screen, the y
 * in it, and the text offsets of the line of a text page at that y (0 and 0 on other pages).
 */
public class PagePosition {
    private int page = -1;
    private int localY;
    private int pageTop = -1;
    private int pageHeight;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLocalY(int localY) {
        this.localY = localY;
    }

    public int getPageTop() {
        return pageTop;
    }

    public void setPageTop(int pageTop) {
        this.pageTop = pageTop;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public int getStartOffset() {
        return lineOffsets()[0];
    }

    public int getEndOffset() {
        return lineOffsets()[1];
    }

    /** The start and end of the line at the y of a text page as it is shown; 0 and 0 else. */
    private int[] lineOffsets() {
        PageControl control = Quickword.getInstance() == null ? null : Quickword.getPageView(Quickword.getInstance());
        Page shown = control == null ? null : control.getDrawArray().getPage(page);
        if (!(shown instanceof TextPage) || !shown.isReady()) {
            return new int[2];
        }
        LineBreakLayout lines = ((TextPage) shown).getLineLayout(shown.getLayoutWidth(), control.getZoom());
        int line = lines.getLineForVertical((int) (localY / control.getZoom()));
        return new int[] {lines.getLineStart(line), lines.getLineEnd(line)};
    }
}
