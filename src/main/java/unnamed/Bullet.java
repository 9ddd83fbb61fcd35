package unnamed;

/**
 * The list mark of a paragraph: its level in the list, the mark's text and number format
 * (w:numFmt) and colour, and where its indents are: numId is the level as its list (w:num)
 * overrides it, abstractNumId the level of the list's abstract numbering, both indices of the
 * document's list levels (DocumentHolder.getListLevel), -1 for none.
 */
public class Bullet {
    private final int numId;
    private final int abstractNumId;
    private final int level;
    private final String text;
    private final String format;
    private final String color;

    public Bullet(int numId, int abstractNumId, int level, String text, String format, String color) {
        this.numId = numId;
        this.abstractNumId = abstractNumId;
        this.level = level;
        this.text = text;
        this.format = format;
        this.color = color;
    }

    public int getNumId() {
        return numId;
    }

    public int getAbstractNumId() {
        return abstractNumId;
    }

    public int getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }

    public String getColor() {
        return color;
    }
}
