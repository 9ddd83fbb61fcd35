package unnamed;

/**
 * Converts document units to document pixels, which are pixels of a 96 dpi screen at 100% zoom;
 * spans multiply them by the display's density.
 */
public class UnitConverter {
    public static final int DPI = 96;

    /** Twips (1/1440 inch) to pixels. */
    public static float toPixels(int twips) {
        return twips * DPI / 1440f;
    }

    public static int twipsToPixels(int twips) {
        return Math.round(toPixels(twips));
    }

    /** Hundredths of a character, counted at the 10.5 point character width Word uses for them. */
    public static int charsToPixels(int hundredths) {
        return Math.round(hundredths * 10.5f * DPI / 72f / 100f);
    }

    /** Image sizes, kept in points, to pixels. */
    public static float scalePixels(float points) {
        return points * DPI / 72f;
    }

    /** Twips to points. */
    public static float toPoints(int twips) {
        return twips / 20f;
    }

    public static int pointsToPixels(int points) {
        return Math.round(scalePixels(points));
    }
}
