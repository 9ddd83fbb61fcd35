package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A table cell: its blocks, the columns it spans, its vertical merge ("restart" or "continue"),
 * shading colour (-1 for none) and vertical alignment (0 top, 1 centre, 2 bottom).
 */
public class TableCell extends XmlElement implements ShapeBlock {
    private final ArrayList blocks = new ArrayList();
    int columnSpan = 1;
    String verticalMerge;
    /** As a Windows colour value: blue in the third byte, red in the first. */
    int backgroundColor = -1;
    int verticalAlignment;
    private Paragraph previous;

    public ArrayList getBlocks() {
        return blocks;
    }

    public Iterator blockIterator() {
        return blocks.iterator();
    }

    public void setPrevious(Paragraph previous) {
        this.previous = previous;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public String getVerticalMerge() {
        return verticalMerge;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }
}
