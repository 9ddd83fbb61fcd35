package unnamed;

import android.graphics.Color;

/**
 * Reads the colours of a document: RRGGBB hex values, "auto" and the named highlight colours.
 */
public class ColorParser {
    /** In the order of Word's colour indexes 1 to 16. */
    static final String[] NAMES = {"black", "blue", "cyan", "green", "magenta", "red", "yellow",
            "white", "darkBlue", "darkCyan", "darkGreen", "darkMagenta", "darkRed", "darkYellow",
            "darkGray", "lightGray"};
    private static final int[] VALUES = {0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0xFFFF00,
            0xFFFFFF, 0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0};

    /**
     * A missing value and "none" give -1, plain white, the colour of a page without shading;
     * "auto" gives black, the automatic text colour. Anything unknown throws
     * IllegalArgumentException.
     */
    public static int parseColor(String value) {
        if (value == null || value.length() == 0 || "none".equals(value)) {
            return -1;
        }
        if ("auto".equals(value)) {
            return Color.BLACK;
        }
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(value)) {
                return 0xFF000000 | VALUES[i];
            }
        }
        if (value.length() == 6) {
            try {
                return 0xFF000000 | Integer.parseInt(value, 16);
            } catch (NumberFormatException e) {
                // not hex: the platform parser decides below
            }
        }
        return Color.parseColor(value);
    }
}
