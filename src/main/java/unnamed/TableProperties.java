package unnamed;

/**
 * A table's properties: its width in pixels.
 */
public class TableProperties {
    private final int layoutWidth;

    public TableProperties(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }
}
