package org.apache.poi.xwpf.usermodel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import unnamed.IndentationProperties;
import unnamed.DocxReader;
import unnamed.CharacterProperties;
import unnamed.PageDescriptor;

/**
 * The paragraph properties of a document (w:pPr). Values not set are null, so that a set of
 * properties can lie over another and let the other show through.
 */
public class XParagraphProperties {
    private IndentationProperties indentation;
    private Integer spacingBefore;
    private Integer spacingAfter;
    private Integer spacingLine;
    private String spacingLineRule;
    private String alignment;
    private String styleName;
    private String backColor;
    private Boolean contextualSpacing;
    private XCharacterProperties characterProperties;
    private PageDescriptor section;
    private Integer numId;
    private Integer listLevel;

    public XParagraphProperties() {
    }

    /**
     * Reads the children of the w:pPr element the parser stands on, up to its end tag.
     */
    public static XParagraphProperties read(XmlPullParser parser, String ns) throws XmlPullParserException, IOException {
        XParagraphProperties r = new XParagraphProperties();
        int depth = parser.getDepth();
        while (DocxReader.nextChild(parser, depth)) {
            String name = parser.getName();
            String val = parser.getAttributeValue(ns, "val");
            if ("pStyle".equals(name)) {
                r.styleName = val;
            } else if ("ind".equals(name)) {
                r.indentation = IndentationProperties.read(parser, ns);
            } else if ("spacing".equals(name)) {
                r.spacingBefore = number(parser.getAttributeValue(ns, "before"));
                r.spacingAfter = number(parser.getAttributeValue(ns, "after"));
                r.spacingLine = number(parser.getAttributeValue(ns, "line"));
                r.spacingLineRule = parser.getAttributeValue(ns, "lineRule");
            } else if ("jc".equals(name)) {
                // the writing-direction names stand for the left-to-right ones
                r.alignment = "start".equals(val) ? "left" : "end".equals(val) ? "right"
                        : "distribute".equals(val) ? "both" : val;
            } else if ("shd".equals(name)) {
                String fill = parser.getAttributeValue(ns, "fill");
                r.backColor = "auto".equals(fill) ? null : fill;
            } else if ("contextualSpacing".equals(name)) {
                r.contextualSpacing = XCharacterProperties.on(val);
            } else if ("rPr".equals(name)) {
                r.characterProperties = XCharacterProperties.read(parser, ns);
            } else if ("numPr".equals(name)) {
                int numDepth = parser.getDepth();
                while (DocxReader.nextChild(parser, numDepth)) {
                    if ("numId".equals(parser.getName())) {
                        r.numId = number(parser.getAttributeValue(ns, "val"));
                    } else if ("ilvl".equals(parser.getName())) {
                        r.listLevel = number(parser.getAttributeValue(ns, "val"));
                    }
                }
            } else if ("sectPr".equals(name)) {
                r.section = PageDescriptor.read(parser, ns);
            }
        }
        return r;
    }

    private static Integer number(String value) {
        return value == null ? null : Integer.valueOf(value);
    }

    private static <T> T pick(T own, T base) {
        return own != null ? own : base;
    }

    /**
     * These properties over base: each value not set here comes from base. The paragraph mark's
     * character properties and the section stay this paragraph's own.
     */
    public XParagraphProperties over(XParagraphProperties base) {
        XParagraphProperties r = new XParagraphProperties();
        r.indentation = indentation != null ? indentation.over(base.indentation) : base.indentation;
        r.spacingBefore = pick(spacingBefore, base.spacingBefore);
        r.spacingAfter = pick(spacingAfter, base.spacingAfter);
        r.spacingLine = pick(spacingLine, base.spacingLine);
        r.spacingLineRule = pick(spacingLineRule, base.spacingLineRule);
        r.alignment = pick(alignment, base.alignment);
        r.styleName = pick(styleName, base.styleName);
        r.backColor = pick(backColor, base.backColor);
        r.contextualSpacing = pick(contextualSpacing, base.contextualSpacing);
        r.numId = pick(numId, base.numId);
        r.listLevel = pick(listLevel, base.listLevel);
        r.characterProperties = characterProperties;
        r.section = section;
        return r;
    }

    public void setIndentationProperties(IndentationProperties indentation) {
        this.indentation = indentation;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public IndentationProperties getIndentationProperties() {
        return indentation;
    }

    public int getSpacingBefore() {
        return spacingBefore == null ? 0 : spacingBefore.intValue();
    }

    public int getSpacingAfter() {
        return spacingAfter == null ? 0 : spacingAfter.intValue();
    }

    /** The line spacing, -1 when not set. */
    public int getSpacingLine() {
        return spacingLine == null ? -1 : spacingLine.intValue();
    }

    /** "auto", "exact" or "atLeast"; "auto" when not set. */
    public String getSpacingLineRule() {
        return spacingLineRule == null ? "auto" : spacingLineRule;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getBackColor() {
        return backColor;
    }

    public boolean isContextualSpacing() {
        return Boolean.TRUE.equals(contextualSpacing);
    }

    public CharacterProperties getCharacterProperties() {
        return characterProperties;
    }

    /** The list (w:numId) the paragraph is an item of; 0 for none. */
    public int getNumId() {
        return numId == null ? 0 : numId.intValue();
    }

    /** The paragraph's level in its list, from 0. */
    public int getListLevel() {
        return listLevel == null ? 0 : listLevel.intValue();
    }

    /** The section this paragraph ends (its w:sectPr), or null. */
    public PageDescriptor getSection() {
        return section;
    }
}
