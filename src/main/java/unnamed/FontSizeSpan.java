package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A font size in points, drawn at the document's pixel size times the display's density.
 */
public class FontSizeSpan extends MetricAffectingSpan {
    private final float points;
    private final float scale;

    public FontSizeSpan(float points, float scale) {
        this.points = points;
        this.scale = scale;
    }

    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(UnitConverter.scalePixels(points) * scale);
    }

    public void updateDrawState(TextPaint paint) {
        paint.setTextSize(UnitConverter.scalePixels(points) * scale);
    }
}
