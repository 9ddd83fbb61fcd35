package unnamed;

import android.content.Context;
import android.text.Spanned;

import java.util.TreeSet;

public class DeviceUtils {
    /**
     * This edition has no document editor, so the editor paths stay off.
     */
    public static boolean isEditorEnabled(Context context) {
        return false;
    }

    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * The sorted offsets where spans of the type start or end, always with 0 and the text length.
     */
    public static Integer[] findSpans(Spanned text, Class type) {
        TreeSet breaks = new TreeSet();
        breaks.add(Integer.valueOf(0));
        breaks.add(Integer.valueOf(text.length()));
        Object[] spans = text.getSpans(0, text.length(), type);
        for (int i = 0; i < spans.length; i++) {
            breaks.add(Integer.valueOf(Math.max(0, Math.min(text.getSpanStart(spans[i]), text.length()))));
            breaks.add(Integer.valueOf(Math.max(0, Math.min(text.getSpanEnd(spans[i]), text.length()))));
        }
        return (Integer[]) breaks.toArray(new Integer[breaks.size()]);
    }
}
