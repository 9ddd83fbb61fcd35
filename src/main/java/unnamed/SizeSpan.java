/*
 * Sets the paint's text size to the fixed pixel value in both measuring and drawing, so measured
 * widths match the drawn text.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A text size given in pixels.
 */
public class SizeSpan extends MetricAffectingSpan {
    private final int size;

    public SizeSpan(int size) {
        this.size = size;
    }

    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(size);
    }

    public void updateDrawState(TextPaint paint) {
        paint.setTextSize(size);
    }
}
