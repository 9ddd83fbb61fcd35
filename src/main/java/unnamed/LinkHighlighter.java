package unnamed;

import android.graphics.Rect;

import com.qo.android.quickword.PageControl;

/**
 * Finds the link of a text page under a tap, in the line from start to end at the tap's x, with
 * the rectangles it covers from the page's top left corner.
 */
public class LinkHighlighter {
    public static LinkArea highlight(PageControl control, Page page, int x, int start, int end,
            boolean pageLayout) {
        if (page instanceof TextPage && end > start) {
            float zoom = control.getZoom();
            LineBreakLayout layout = ((TextPage) page).getLineLayout(page.getLayoutWidth(), zoom);
            int line = layout.getLineForOffset(start);
            int offset = layout.getOffsetForHorizontal(line, (x - pageLeft(control, page, pageLayout)) / zoom);
            SpanEntry[] handles = page.getText().getSpanEntries(offset, offset, HighlightHandle.class);
            if (handles.length > 0) {
                int first = layout.getLineForOffset(handles[0].getStart());
                int last = layout.getLineForOffset(handles[0].getEnd());
                Rect[] rects = new Rect[last - first + 1];
                for (line = first; line <= last; line++) {
                    float left = line == first ? layout.getPrimaryHorizontal(handles[0].getStart()) : 0;
                    float right = line == last ? layout.getPrimaryHorizontal(handles[0].getEnd()) : layout.getWidth();
                    rects[line - first] = new Rect((int) (left * zoom), (int) (layout.getLineTop(line) * zoom),
                            (int) (right * zoom), (int) (layout.getLineBottom(line) * zoom));
                }
                return new LinkArea(rects, (HighlightHandle) handles[0].getSpan());
            }
        }
        return new LinkArea(null, null);
    }

    /** The screen x of a page's text, as the view in use paints it. */
    private static int pageLeft(PageControl control, Page page, boolean pageLayout) {
        if (!pageLayout) {
            return page.computeLeft(control.getViewWidth(), 0, control.getZoom()) + control.getPaddingLeft();
        }
        PageInfo info = control.getPageInfo(control.getCurrentScrollPosition().getPage());
        return info.computeLeft(control.getViewWidth(), control.getViewWidth(), control.getPaddingLeft(),
                control.getPaddingRight(), control.getExtraPadding()) + info.getContentLeft()
                + (int) (page.getLeftMargin() * control.getZoom());
    }
}
