/*
 * Strikes through the text it covers by setting the paint's strike-through flag.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class StrikeSpan extends CharacterStyle {
    public void updateDrawState(TextPaint paint) {
        paint.setStrikeThruText(true);
    }
}
