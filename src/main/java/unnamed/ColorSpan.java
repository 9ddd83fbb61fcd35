/*
 * Paints the covered text in one fixed colour by setting the paint's colour each time it is drawn.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class ColorSpan extends CharacterStyle {
    private final int color;

    public ColorSpan(int color) {
        this.color = color;
    }

    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
    }
}
