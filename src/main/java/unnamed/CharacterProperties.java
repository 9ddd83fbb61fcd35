package unnamed;

import java.util.Locale;

/**
 * The character properties of a run, a style or the document defaults. Values that are not set
 * read as null, 0 or false.
 */
public interface CharacterProperties {
    String getStringFontName();

    String getStringFontNameFe();

    String getStringFontNameOther();

    String getStyleId();

    /** The size in half-points. */
    float getFloatFontSize();

    boolean isBooleanBold();

    boolean isBooleanItalic();

    boolean isBooleanStrike();

    boolean isBooleanDoubleStrike();

    boolean isBooleanVanish();

    boolean isBooleanEmboss();

    boolean isBooleanEngrave();

    String getStringUnderline();

    String getStringHighlightColor();

    String getShading();

    String getStringFontColor();

    String getStringVerticalAlign();

    Locale getLocale();
}
