package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ParagraphStyle;

/**
 * A paragraph's indents: start and end (the left and right indents, in twips) and the first-line
 * and hanging offsets from start (in pixels). LineBreakLayout takes its leading margins from it.
 */
public class IndentSpan implements ParagraphStyle {
    private final int firstLine;
    private final int hanging;
    private final float scale;
    private int start;
    private int end;

    public IndentSpan(int innerRightMargin) {
        this(0, 0, 1f);
        end = innerRightMargin;
    }

    public IndentSpan(int firstLine, int hanging, float scale) {
        this.firstLine = firstLine;
        this.hanging = hanging;
        this.scale = scale;
    }

    public int getFirstLine() {
        return firstLine;
    }

    public int getHanging() {
        return hanging;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    protected float getScale() {
        return scale;
    }

    /**
     * The margin before the first line of the paragraph, or before any other line.
     */
    public int getLeadingMargin(boolean first) {
        return Math.round((UnitConverter.toPixels(start) + (first ? firstLine : hanging)) * scale);
    }

    /**
     * Draws what stands in the margin of a line; a plain indent has nothing there.
     */
    public void draw(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text,
            int start, int end, boolean first, LineBreakLayout layout) {
    }
}
