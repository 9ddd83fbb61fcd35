package unnamed;

/**
 * The properties of a table row that its cells share: their count.
 */
public class RowProperties extends XmlElement {
    private int columnCount;

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
