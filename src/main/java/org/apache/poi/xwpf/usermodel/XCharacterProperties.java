/*
 * Holds one run's character properties as nullable values, read from a w:rPr element by read and
 * layered by over, which builds a new object taking each value from the top set unless it is null
 * there. The getters turn stored values into what a caller draws with: null Booleans read as
 * false, an unset size as 0, and the markers "none" and "auto" as null. Because over only looks at
 * null, those markers and the empty vertical alignment still count as set while layering and hide
 * the base value below them.
 */
package org.apache.poi.xwpf.usermodel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import unnamed.DocxReader;
import unnamed.CharacterProperties;

/**
 * The character properties of a document (w:rPr). Values not set are null, so that a set of
 * properties can lie over another and let the other show through.
 */
public class XCharacterProperties implements CharacterProperties {
    private String fontName;
    private String fontNameFe;
    private String fontNameOther;
    private String styleId;
    private Float fontSize;
    private Boolean bold;
    private Boolean italic;
    private Boolean strike;
    private Boolean doubleStrike;
    private Boolean vanish;
    private Boolean emboss;
    private Boolean engrave;
    private String underline;
    private String highlightColor;
    private String shading;
    private String fontColor;
    /**
     * An empty string, not null, stands for an explicit baseline, so a run can cancel a
     * superscript or subscript it would otherwise inherit.
     */
    private String verticalAlign;
    private String language;

    public XCharacterProperties() {
    }

    /**
     * Reads the children of the w:rPr element the parser stands on, up to its end tag.
     */
    public static XCharacterProperties read(XmlPullParser parser, String ns) throws XmlPullParserException, IOException {
        XCharacterProperties r = new XCharacterProperties();
        int depth = parser.getDepth();
        while (DocxReader.nextChild(parser, depth)) {
            String name = parser.getName();
            String val = parser.getAttributeValue(ns, "val");
            // Each child is told apart by its local name; an unknown child is skipped, and a child
            // that appears twice leaves the later value. rFonts sets all three font names at once,
            // so any of its attributes that is absent becomes null.
            if ("rFonts".equals(name)) {
                r.fontName = parser.getAttributeValue(ns, "ascii");
                r.fontNameFe = parser.getAttributeValue(ns, "eastAsia");
                r.fontNameOther = parser.getAttributeValue(ns, "cs");
            } else if ("rStyle".equals(name)) {
                r.styleId = val;
            } else if ("sz".equals(name)) {
                // A missing or non-numeric val makes Float.valueOf throw, and read then gives no
                // result; the number is kept as written, with no unit conversion.
                r.fontSize = Float.valueOf(val);
            } else if ("b".equals(name)) {
                r.bold = on(val);
            } else if ("i".equals(name)) {
                r.italic = on(val);
            } else if ("strike".equals(name)) {
                r.strike = on(val);
            } else if ("dstrike".equals(name)) {
                r.doubleStrike = on(val);
            } else if ("vanish".equals(name)) {
                r.vanish = on(val);
            } else if ("emboss".equals(name)) {
                r.emboss = on(val);
            } else if ("imprint".equals(name)) {
                r.engrave = on(val);
            } else if ("u".equals(name)) {
                r.underline = val;
            } else if ("highlight".equals(name)) {
                r.highlightColor = val;
            } else if ("shd".equals(name)) {
                r.shading = parser.getAttributeValue(ns, "fill");
            } else if ("color".equals(name)) {
                r.fontColor = val;
            } else if ("vertAlign".equals(name)) {
                // For example val="baseline" stores "", while "superscript" is stored as is.
                r.verticalAlign = "baseline".equals(val) ? "" : val;
            } else if ("lang".equals(name)) {
                r.language = val;
            }
        }
        return r;
    }

    /** An on/off property: on unless its value says off. */
    static Boolean on(String val) {
        // A bare element such as <w:b/> has no val, so it turns the property on; "0", "false" and
        // "off" turn it off, and any other value, such as "1" or "true", turns it on.
        return Boolean.valueOf(val == null || !("0".equals(val) || "false".equals(val) || "off".equals(val)));
    }

    private static <T> T pick(T own, T base) {
        return own != null ? own : base;
    }

    /**
     * These properties over base: each value not set here comes from base.
     */
    public XCharacterProperties over(XCharacterProperties base) {
        // A fresh object is filled field by field, so neither this nor base is changed; base must
        // not be null, as each line reads its fields. For example, italic TRUE here over FALSE in
        // base gives TRUE, and bold unset here over FALSE in base gives FALSE.
        XCharacterProperties r = new XCharacterProperties();
        r.fontName = pick(fontName, base.fontName);
        r.fontNameFe = pick(fontNameFe, base.fontNameFe);
        r.fontNameOther = pick(fontNameOther, base.fontNameOther);
        r.styleId = pick(styleId, base.styleId);
        r.fontSize = pick(fontSize, base.fontSize);
        r.bold = pick(bold, base.bold);
        r.italic = pick(italic, base.italic);
        r.strike = pick(strike, base.strike);
        r.doubleStrike = pick(doubleStrike, base.doubleStrike);
        r.vanish = pick(vanish, base.vanish);
        r.emboss = pick(emboss, base.emboss);
        r.engrave = pick(engrave, base.engrave);
        r.underline = pick(underline, base.underline);
        r.highlightColor = pick(highlightColor, base.highlightColor);
        r.shading = pick(shading, base.shading);
        r.fontColor = pick(fontColor, base.fontColor);
        r.verticalAlign = pick(verticalAlign, base.verticalAlign);
        r.language = pick(language, base.language);
        return r;
    }

    public void setStringFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setStringFontNameFe(String fontNameFe) {
        this.fontNameFe = fontNameFe;
    }

    public void setStringFontNameOther(String fontNameOther) {
        this.fontNameOther = fontNameOther;
    }

    public void setFloatFontSize(float fontSize) {
        this.fontSize = Float.valueOf(fontSize);
    }

    public void setBooleanBold(boolean bold) {
        this.bold = Boolean.valueOf(bold);
    }

    public void setBooleanItalic(boolean italic) {
        this.italic = Boolean.valueOf(italic);
    }

    public void setStringUnderline(String underline) {
        this.underline = underline;
    }

    public void setStringFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getStringFontName() {
        return fontName;
    }

    public String getStringFontNameFe() {
        return fontNameFe;
    }

    public String getStringFontNameOther() {
        return fontNameOther;
    }

    public String getStyleId() {
        return styleId;
    }

    public float getFloatFontSize() {
        // Unset reads as 0, so a caller cannot tell it from an explicit size of 0.
        return fontSize == null ? 0 : fontSize.floatValue();
    }

    public boolean isBooleanBold() {
        // Null and FALSE both give false; the same holds for each Boolean getter below.
        return Boolean.TRUE.equals(bold);
    }

    public boolean isBooleanItalic() {
        return Boolean.TRUE.equals(italic);
    }

    public boolean isBooleanStrike() {
        return Boolean.TRUE.equals(strike);
    }

    public boolean isBooleanDoubleStrike() {
        return Boolean.TRUE.equals(doubleStrike);
    }

    public boolean isBooleanVanish() {
        return Boolean.TRUE.equals(vanish);
    }

    public boolean isBooleanEmboss() {
        return Boolean.TRUE.equals(emboss);
    }

    public boolean isBooleanEngrave() {
        return Boolean.TRUE.equals(engrave);
    }

    public String getStringUnderline() {
        // An explicit "none" reads as null, like an unset value, though over still lets it hide an
        // underline from base.
        return "none".equals(underline) ? null : underline;
    }

    public String getStringHighlightColor() {
        return "none".equals(highlightColor) ? null : highlightColor;
    }

    public String getShading() {
        // Both an unset fill and "auto" give null, so only a real fill colour comes back.
        return shading == null || "auto".equals(shading) ? null : shading;
    }

    public String getStringFontColor() {
        return fontColor;
    }

    public String getStringVerticalAlign() {
        return verticalAlign;
    }

    /** The language of the text (w:lang, such as "en-US"), English when not set. */
    public Locale getLocale() {
        // Locale.forLanguageTag does not throw on an ill-formed tag; it drops the parts it cannot
        // parse.
        return language == null ? Locale.ENGLISH : Locale.forLanguageTag(language);
    }
}
