/*
 * Stacks a list of child pages vertically. Layout sets each child's zoom, lays it out at the limit
 * less its zoomed margin width and sums their heights. Draw paints the children one below another,
 * each shifted right by its zoomed left margin. The dirty flag ties the steps together: layout
 * clears it, release sets it after releasing every child, and isReady reports its inverse.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * The view page of a text box, or of a header or footer of several blocks: the pages of its
 * blocks, one below another, each with its margins.
 */
public class ShapeLayout extends Page {
    private final ArrayList pages;

    public ShapeLayout(Density density, ArrayList pages) {
        this.pages = pages;
    }

    public int layout(int limit, boolean force) {
        layoutWidth = limit;
        int height = 0;
        for (int i = 0; i < pages.size(); i++) {
            Page page = (Page) pages.get(i);
            page.setZoom(zoom);
            // A limit of 600 with a margin width of 50 at zoom 2 leaves the child 500 pixels.
            height += page.layout(limit - (int) (page.getMarginWidth() * zoom), force);
        }
        dirty = false;
        return height;
    }

    public void layoutElements(int width, boolean fixed, boolean cached, int startElement, int endElement,
            boolean currentPage, boolean visible) {
    }

    public int getHeight(float zoom) {
        int height = 0;
        for (int i = 0; i < pages.size(); i++) {
            height += ((Page) pages.get(i)).getHeight(zoom);
        }
        return height;
    }

    public boolean isReady() {
        return !dirty;
    }

    public void release() {
        for (int i = 0; i < pages.size(); i++) {
            ((Page) pages.get(i)).release();
        }
        dirty = true;
    }

    public int draw(int x, int y, Canvas canvas, Paint paint) {
        int top = y;
        for (int i = 0; i < pages.size(); i++) {
            Page page = (Page) pages.get(i);
            top += page.draw(x + (int) (page.getLeftMargin() * zoom), top, canvas, paint);
        }
        return top - y;
    }
}
