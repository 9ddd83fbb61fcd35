package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The indent of a list paragraph that also draws its bullet or number in the margin of the first
 * line, in the bullet's colour.
 */
public class BulletSpan extends IndentSpan {
    private final String text;
    private final int color;
    private final int kind;
    private final boolean hasText;
    private int layoutDirection;

    public BulletSpan(int firstLine, int hanging, float scale, String text, int color, int relativeSize,
            int kind, int level, String format, boolean hasText) {
        super(firstLine, hanging, scale);
        this.text = text;
        this.color = color;
        this.kind = kind;
        this.hasText = hasText;
    }

    public void setLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    /**
     * The text of every line, the first included, starts at the hanging position; the bullet
     * stands before it, at the first-line position.
     */
    public int getLeadingMargin(boolean first) {
        return super.getLeadingMargin(false);
    }

    /**
     * Symbol-font bullet glyphs (kinds 1 to 8) are drawn as the Unicode bullet; numbers and other
     * text as they are.
     */
    public void draw(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text,
            int start, int end, boolean first, LineBreakLayout layout) {
        if (first && hasText) {
            int oldColor = p.getColor();
            p.setColor(color);
            String mark = kind != 0 ? "\u2022" : this.text;
            int margin = super.getLeadingMargin(true);
            c.drawText(mark, dir == -1 || layoutDirection == 1 ? x - margin - p.measureText(mark) : x + margin, baseline, p);
            p.setColor(oldColor);
        }
    }
}
