package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;

/**
 * The drawing resources the view pages share.
 */
public class ResourceInit {
    /** The paint text is measured and drawn with before its spans apply: 11 point black. */
    public static final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    static {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(UnitConverter.scalePixels(11));
    }

    public static void init(Context context) {
        textPaint.setTextSize(UnitConverter.scalePixels(11) * context.getResources().getDisplayMetrics().density);
    }
}
