package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Underlines a run unless its underline kind (w:u) is "none"; every other kind is drawn as a
 * single line.
 */
public class UnderlineStyle extends CharacterStyle {
    private String underline;

    public void setUnderline(String underline) {
        this.underline = underline;
    }

    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(!"none".equals(underline));
    }
}
