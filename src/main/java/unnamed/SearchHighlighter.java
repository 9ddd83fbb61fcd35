package unnamed;

import android.graphics.Rect;

import com.qo.android.quickword.PageControl;

/**
 * Finds the link of a text page within a range of its text, with the rectangles it covers.
 */
public class SearchHighlighter {
    public static SearchResult highlight(PageControl control, Page page, int x, int start, int end,
            boolean pageLayout) {
        if (page instanceof TextPage) {
            SpanEntry[] handles = page.getText().getSpanEntries(start, end, HighlightHandle.class);
            if (handles.length > 0) {
                LineBreakLayout layout = ((TextPage) page).getLineLayout(page.getLayoutWidth(), control.getZoom());
                int first = layout.getLineForOffset(handles[0].getStart());
                int last = layout.getLineForOffset(handles[0].getEnd());
                Rect[] rects = new Rect[last - first + 1];
                float zoom = control.getZoom();
                for (int line = first; line <= last; line++) {
                    float left = line == first ? layout.getPrimaryHorizontal(handles[0].getStart()) : 0;
                    float right = line == last ? layout.getPrimaryHorizontal(handles[0].getEnd()) : layout.getWidth();
                    rects[line - first] = new Rect((int) (left * zoom), (int) (layout.getLineTop(line) * zoom),
                            (int) (right * zoom), (int) (layout.getLineBottom(line) * zoom));
                }
                return new SearchResult(rects, (HighlightHandle) handles[0].getSpan());
            }
        }
        return new SearchResult(null, null);
    }
}
