package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * A paragraph's vertical spacing: the space above its first line (pixels), and its line spacing,
 * in 240ths of a line for the "auto" rule (lineRule 1) or as a minimum height in twelfths of a
 * pixel otherwise.
 */
public class SpacingSpan implements LineHeightSpan {
    private final int above;
    private final int line;
    private final int lineRule;
    private final float scale;
    private int offset;

    public SpacingSpan(int above, int unused, int line, int lineRule, float scale) {
        this.above = above;
        this.line = line;
        this.lineRule = lineRule;
        this.scale = scale;
    }

    /** Extra pixels added to the space above. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v,
            Paint.FontMetricsInt fm) {
        int natural = fm.descent - fm.ascent;
        if (lineRule == 1) {
            fm.descent += natural * (line - 240) / 240;
        } else {
            int minimum = Math.round(line * scale / 12f);
            if (natural < minimum) {
                fm.descent += minimum - natural;
            }
        }
        fm.bottom = Math.max(fm.bottom, fm.descent);
        // The paragraph's first line starts where the span starts.
        if (spanstartv == v) {
            int space = Math.round((above + offset) * scale);
            fm.ascent -= space;
            fm.top -= space;
        }
    }
}
