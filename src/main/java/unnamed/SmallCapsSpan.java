package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Small capitals, through the font's OpenType "smcp" feature.
 */
public class SmallCapsSpan extends MetricAffectingSpan {
    public void updateMeasureState(TextPaint paint) {
        paint.setFontFeatureSettings("smcp");
    }

    public void updateDrawState(TextPaint paint) {
        paint.setFontFeatureSettings("smcp");
    }
}
