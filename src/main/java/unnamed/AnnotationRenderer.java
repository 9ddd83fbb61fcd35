package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the highlight of a tapped link over its page.
 */
public class AnnotationRenderer {
    private static final int COLOR = 0x6633B5E5;

    /** The highlight's rectangles, given from the page's top left corner, moved to x, y. */
    public static Rect[] position(Rect[] rects, int x, int y) {
        Rect[] placed = new Rect[rects.length];
        for (int i = 0; i < rects.length; i++) {
            placed[i] = new Rect(rects[i]);
            placed[i].offset(x, y);
        }
        return placed;
    }

    public static void draw(Rect[] rects, Canvas canvas, int x, int y) {
        Paint paint = new Paint();
        paint.setColor(COLOR);
        for (int i = 0; i < rects.length; i++) {
            canvas.drawRect(rects[i], paint);
        }
    }
}
