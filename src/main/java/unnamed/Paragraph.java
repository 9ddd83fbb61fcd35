package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph of the document: its properties, runs and list bullet, and where its text lies in
 * the document's text.
 */
public class Paragraph implements Block {
    private final XParagraphProperties properties;
    private final ArrayList runs = new ArrayList();
    private final Bullet bullet;
    private final int sourceOffset;
    private Paragraph previous;

    public Paragraph(XParagraphProperties properties, Bullet bullet, int sourceOffset) {
        this.properties = properties;
        this.bullet = bullet;
        this.sourceOffset = sourceOffset;
    }

    public XParagraphProperties getProperties() {
        return properties;
    }

    public Paragraph getParagraph() {
        return this;
    }

    public List getRuns() {
        return runs;
    }

    public Bullet getBullet() {
        return bullet;
    }

    public int getSourceOffset() {
        return sourceOffset;
    }

    /** The offset of the paragraph mark, its last character, in the document's text. */
    public int getLastSourceCharIndex() {
        int length = 0;
        for (int i = 0; i < runs.size(); i++) {
            String text = ((Run) runs.get(i)).getText();
            length += text == null ? 1 : text.length();
        }
        return sourceOffset + length;
    }

    public void setPrevious(Paragraph previous) {
        this.previous = previous;
    }

    public Block getPreviousBlock() {
        return previous;
    }
}
