package unnamed;

/**
 * The list mark of a paragraph: its numbering (w:numId and the abstract numbering), level, text,
 * number format and colour.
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
