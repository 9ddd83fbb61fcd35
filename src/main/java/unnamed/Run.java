package unnamed;

/**
 * A piece of a paragraph with one set of character properties: text, a tab before its text, a
 * page break, or an image.
 */
public class Run {
    private final LocaleEntry properties;
    private final String text;
    private final boolean tab;
    private final boolean pageBreak;

    public Run(LocaleEntry properties, String text, boolean tab, boolean pageBreak) {
        this.properties = properties;
        this.text = text;
        this.tab = tab;
        this.pageBreak = pageBreak;
    }

    /** The run's own properties (w:rPr), or null. */
    public LocaleEntry getProperties() {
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

    public ImageInfo getImage() {
        return null;
    }
}
