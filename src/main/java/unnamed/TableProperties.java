package unnamed;

/**
 * A table's properties: its width and the widths of its grid's columns, in pixels.
 */
public class TableProperties {
    private final int layoutWidth;
    private final int[] columns;

    public TableProperties(int layoutWidth, int[] columns) {
        this.layoutWidth = layoutWidth;
        this.columns = columns;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int[] getColumns() {
        return columns;
    }
}
