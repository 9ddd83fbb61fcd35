package unnamed;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

import java.util.HashMap;

/**
 * The styles of a document and its default properties (w:docDefaults), with the lookups that
 * follow each style's chain of w:basedOn styles.
 */
public class DocumentSession {
    /** Longest w:basedOn chain followed; a longer one is taken for a loop. */
    private static final int MAX_CHAIN = 32;
    private final HashMap styles = new HashMap();
    private XCharacterProperties characterDefaults = new XCharacterProperties();
    private XParagraphProperties paragraphDefaults = new XParagraphProperties();
    private String defaultCharacterStyleId;
    private String defaultParagraphStyleName;

    public void setDefaults(XCharacterProperties characterDefaults, XParagraphProperties paragraphDefaults) {
        if (characterDefaults != null) {
            this.characterDefaults = characterDefaults;
        }
        if (paragraphDefaults != null) {
            this.paragraphDefaults = paragraphDefaults;
        }
    }

    public void addStyle(Style style) {
        styles.put(style.getId(), style);
        if (style.isDefault() && "character".equals(style.getType())) {
            defaultCharacterStyleId = style.getId();
        } else if (style.isDefault() && "paragraph".equals(style.getType())) {
            defaultParagraphStyleName = style.getId();
        }
    }

    private Style getStyle(String id) {
        return id == null ? null : (Style) styles.get(id);
    }

    /** The style's character properties over those of the styles it is based on; null for no such style. */
    public CharacterProperties getCharacterStyle(String id) {
        Style style = getStyle(id);
        XCharacterProperties result = null;
        for (int i = 0; style != null && i < MAX_CHAIN; i++, style = getStyle(style.getBasedOn())) {
            XCharacterProperties own = style.getCharacterProperties();
            if (own != null) {
                result = result == null ? own : result.over(own);
            }
        }
        return result == null && getStyle(id) != null ? new XCharacterProperties() : result;
    }

    /** The character properties of a paragraph style over the document defaults. */
    public CharacterProperties getStyleCharacterProperties(String id) {
        XCharacterProperties own = (XCharacterProperties) getCharacterStyle(id);
        return own == null ? characterDefaults : own.over(characterDefaults);
    }

    public String getDefaultCharacterStyleId() {
        return defaultCharacterStyleId;
    }

    public String getDefaultParagraphStyleName() {
        return defaultParagraphStyleName;
    }

    /**
     * The paragraph's own properties over those of its style chain, over the document defaults.
     */
    public XParagraphProperties resolveParagraphProperties(XParagraphProperties direct, String styleId) {
        XParagraphProperties result = direct;
        Style style = getStyle(styleId);
        for (int i = 0; style != null && i < MAX_CHAIN; i++, style = getStyle(style.getBasedOn())) {
            if (style.getParagraphProperties() != null) {
                result = result.over(style.getParagraphProperties());
            }
        }
        return result.over(paragraphDefaults);
    }

    /** The character style linked to a paragraph style (w:link), or null. */
    public String getLinkedStyleId(String id) {
        Style style = getStyle(id);
        return style == null ? null : style.getLink();
    }

    /** Only one set of locale properties is kept: the document defaults, at index 0. */
    public int getCurrentIndex() {
        return 0;
    }

    public CharacterProperties getCharacterProperties(int index) {
        return index == 0 ? characterDefaults : null;
    }
}
