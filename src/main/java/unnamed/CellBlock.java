package unnamed;

import java.util.ArrayList;

/**
 * A table cell as view pages: the pages of its blocks, the columns it spans, its vertical merge,
 * background colour (-1 for none) and vertical alignment (0 top, 1 centre, 2 bottom).
 */
public class CellBlock {
    final ArrayList pages;
    final int columnSpan;
    boolean merged;
    boolean mergeStart;
    int backgroundColor = -1;
    int verticalAlignment;

    public CellBlock(Density density, ArrayList pages, int columnSpan) {
        this.pages = pages;
        this.columnSpan = columnSpan;
    }

    /** Cell alignments outside top, centre and bottom are drawn at the top. */
    public static int toVerticalAlignment(int alignment) {
        return alignment >= 0 && alignment <= 2 ? alignment : 0;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public void setMergeStart(boolean mergeStart) {
        this.mergeStart = mergeStart;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
