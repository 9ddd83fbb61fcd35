package unnamed;

/**
 * A piece of a paragraph with one set of character properties: text, a tab before its text, a
 * page break, or an image; its mark is the FieldRef of the field or the Hyperlink that its text
 * is the result of, or null.
 */
public class Run {
    private final CharacterProperties properties;
    private final String text;
    private final boolean tab;
    private final boolean pageBreak;
    private final Object mark;

    public Run(CharacterProperties properties, String text, boolean tab, boolean pageBreak, Object mark) {
        this.properties = properties;
        this.text = text;
        this.tab = tab;
        this.pageBreak = pageBreak;
        this.mark = mark;
    }

    /** The run's own properties (w:rPr), or null. */
    public CharacterProperties getProperties() {
        return properties;
    }

    public String getText() {
        return text;
    }

    public boolean isTab() {
        return tab;
    }

    /** True for a page break. */
    public boolean isBreak() {
        return pageBreak;
    }

    public Object getMark() {
        return mark;
    }

    public ImageInfo getImage() {
        return null;
    }
}
