package unnamed;

import android.graphics.Rect;

/**
 * A link found under a tap: its rectangles on the page and its handle; both null when none.
 */
public class LinkArea {
    private final Rect[] rects;
    private final HighlightHandle handle;

    public LinkArea(Rect[] rects, HighlightHandle handle) {
        this.rects = rects;
        this.handle = handle;
    }

    public Rect[] getRects() {
        return rects;
    }

    public HighlightHandle getHandle() {
        return handle;
    }
}
