package org.apache.poi.xwpf.model;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

import unnamed.CharacterProperties;

/**
 * A style of the document (w:style): its kind, the style it is based on, its linked style and its
 * own paragraph and character properties.
 */
public class Style {
    private final String id;
    private final String type;
    private final String basedOn;
    private final String link;
    private final boolean isDefault;
    private final XParagraphProperties paragraphProperties;
    private final XCharacterProperties characterProperties;

    public Style(String id, String type, String basedOn, String link, boolean isDefault,
            XParagraphProperties paragraphProperties, XCharacterProperties characterProperties) {
        this.id = id;
        this.type = type;
        this.basedOn = basedOn;
        this.link = link;
        this.isDefault = isDefault;
        this.paragraphProperties = paragraphProperties;
        this.characterProperties = characterProperties;
    }

    /**
     * override's properties over base's; either may be null, and then the other is returned.
     */
    public static CharacterProperties combineCharacterProperties(CharacterProperties override, CharacterProperties base) {
        if (override == null) {
            return base;
        }
        if (base == null) {
            return override;
        }
        return ((XCharacterProperties) override).over((XCharacterProperties) base);
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getBasedOn() {
        return basedOn;
    }

    public String getLink() {
        return link;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public XParagraphProperties getParagraphProperties() {
        return paragraphProperties;
    }

    public XCharacterProperties getCharacterProperties() {
        return characterProperties;
    }
}
