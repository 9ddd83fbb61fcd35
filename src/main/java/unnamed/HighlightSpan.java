package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * A run's highlight: LineBreakLayout fills the run's box with the paint's bgColor.
 */
public class HighlightSpan extends CharacterStyle {
    private final int color;

    public HighlightSpan(int color) {
        this.color = color;
    }

    public void updateDrawState(TextPaint paint) {
        paint.bgColor = color;
    }
}
