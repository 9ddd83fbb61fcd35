/*
 * Answers a layout's questions about a table by index: each row is a TableRow whose cells are
 * TableCell objects, and each question reads the cell at that row and column. It also keeps the
 * paragraph before the table, set after construction.
 */
package unnamed;

import java.util.List;

/**
 * A table of the document: its rows (TableRow) of cells (TableCell) and its properties.
 */
public class TableBlock {
    private final List rows;
    private final TableProperties properties;
    private Paragraph previous;

    public TableBlock(List rows, TableProperties properties) {
        this.rows = rows;
        this.properties = properties;
    }

    public List getRows() {
        return rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public TableRow getRow(int row) {
        return (TableRow) rows.get(row);
    }

    /**
     * Counts the row's cells, not grid columns, so a cell spanning two columns counts once.
     */
    public int getColumnCount(int row) {
        return getRow(row).getCells().size();
    }

    /**
     * Row and column are list indexes; out-of-range ones throw from List.get.
     */
    private TableCell cell(int row, int col) {
        return (TableCell) getRow(row).getCells().get(col);
    }

    public LayoutSheet getCell(int row, int col) {
        return cell(row, col);
    }

    public int getColumnSpan(int row, int col) {
        return cell(row, col).getColumnSpan();
    }

    /**
     * Any vertical-merge value makes a cell merged, while only "restart" starts a merge, so a
     * "continue" cell is merged but not a start.
     */
    public boolean isMerged(int row, int col) {
        return cell(row, col).getVerticalMerge() != null;
    }

    public boolean isMergeStart(int row, int col) {
        return "restart".equals(cell(row, col).getVerticalMerge());
    }

    public int getBackgroundColor(int row, int col) {
        return cell(row, col).getBackgroundColor();
    }

    public int getVerticalAlignment(int row, int col) {
        return cell(row, col).getVerticalAlignment();
    }

    public TableProperties getTableProperties() {
        return properties;
    }

    public void setPrevious(Paragraph previous) {
        this.previous = previous;
    }

    public Block getPreviousBlock() {
        return previous;
    }
}
