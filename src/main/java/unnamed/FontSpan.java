package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * The font of a run: one family for each kind of character (1 Latin, 2 East Asian, 3 complex
 * scripts) and the bold/italic style; the span's first character picks the family.
 */
public class FontSpan extends MetricAffectingSpan {
    private final String[] names;
    private final int style;
    private int charType = 1;

    public FontSpan(String name, String nameFe, String nameOther, int style) {
        this.names = new String[]{name, nameFe, nameOther};
        this.style = style;
    }

    public void setCharType(int charType) {
        this.charType = charType;
    }

    public static int forChar(char c) {
        if ((c >= 0x1100 && c <= 0x11FF) || (c >= 0x2E80 && c <= 0x9FFF) || (c >= 0xAC00 && c <= 0xD7AF)
                || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFF00 && c <= 0xFFEF)) {
            return 2;
        }
        if (c >= 0x0590 && c < 0x1100) {
            return 3;
        }
        return 1;
    }

    private void apply(TextPaint paint) {
        String name = names[charType - 1];
        if (name == null || name.length() == 0) {
            name = names[0];
        }
        paint.setTypeface(Typeface.create(name, style));
    }

    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }
}
