package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * The view page of a table row: its cells side by side, each as wide as the columns it spans,
 * the row as high as its highest cell, with a line around each cell (but over a cell that
 * continues the vertical merge of the one above). The pages of a cell keep their margins in it.
 */
public class TablePage extends Page {
    private final Density density;
    private final TableRow row;
    /** The table's width in document pixels. */
    private final int tableWidth;
    private final ArrayList cells = new ArrayList();
    private int height;

    public TablePage(TableRow row, Density density, int tableWidth) {
        this.density = density;
        this.row = row;
        this.tableWidth = tableWidth;
    }

    /** True for a row of the same table: its rows share the table's properties. */
    public boolean isSameTable(Page page) {
        return page instanceof TablePage && ((TablePage) page).row.getTableProperties() == row.getTableProperties();
    }

    public void addCell(CellBlock cell) {
        cells.add(cell);
    }

    private int columnCount() {
        int count = 0;
        for (int i = 0; i < cells.size(); i++) {
            count += ((CellBlock) cells.get(i)).columnSpan;
        }
        return Math.max(1, count);
    }

    /** The width of the cell at index: that of the grid columns it spans, else an equal share. */
    private int cellWidth(int index) {
        int[] columns = row.getTableProperties() == null ? null : row.getTableProperties().getColumns();
        int first = 0;
        for (int i = 0; i < index; i++) {
            first += ((CellBlock) cells.get(i)).columnSpan;
        }
        int span = ((CellBlock) cells.get(index)).columnSpan;
        if (columns == null || first + span > columns.length) {
            return getContentWidth() * span / columnCount();
        }
        int width = 0;
        for (int i = first; i < first + span; i++) {
            width += columns[i];
        }
        return Math.round(width * density.getScale());
    }

    public int getContentWidth() {
        return Math.round(tableWidth * density.getScale());
    }

    public float getLeftMargin() {
        return TextPage.MARGIN * density.getScale();
    }

    public float getRightMargin() {
        return getLeftMargin();
    }

    /** The right edge of the row at its zoom, from its left edge. */
    public int getExtent() {
        return (int) (getContentWidth() * zoom);
    }

    public int layout(int limit, boolean force) {
        layoutWidth = limit;
        height = 0;
        for (int i = 0; i < cells.size(); i++) {
            CellBlock cell = (CellBlock) cells.get(i);
            int cellHeight = 0;
            for (int j = 0; j < cell.pages.size(); j++) {
                Page page = (Page) cell.pages.get(j);
                page.setZoom(zoom);
                cellHeight += page.layout((int) ((cellWidth(i) - page.getMarginWidth()) * zoom), force);
            }
            height = Math.max(height, cellHeight);
        }
        dirty = false;
        return height;
    }

    public void layoutElements(int width, boolean fixed, boolean cached, int startElement, int endElement,
            boolean currentPage, boolean visible) {
    }

    public int getHeight(float zoom) {
        return this.zoom == 0 ? 0 : (int) (height * zoom / this.zoom);
    }

    public boolean isReady() {
        return !dirty;
    }

    public void release() {
        for (int i = 0; i < cells.size(); i++) {
            ArrayList pages = ((CellBlock) cells.get(i)).pages;
            for (int j = 0; j < pages.size(); j++) {
                ((Page) pages.get(j)).release();
            }
        }
        dirty = true;
    }

    public int draw(int x, int y, Canvas canvas, Paint paint) {
        Paint line = new Paint();
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.BLACK);
        int cellX = x;
        for (int i = 0; i < cells.size(); i++) {
            CellBlock cell = (CellBlock) cells.get(i);
            int width = (int) (cellWidth(i) * zoom);
            if (cell.backgroundColor != -1) {
                ParagraphSpanBuilder.drawRect(cellX, y, width, height, canvas, paint, cell.backgroundColor);
            }
            int contentHeight = 0;
            for (int j = 0; j < cell.pages.size(); j++) {
                contentHeight += ((Page) cell.pages.get(j)).getHeight(zoom);
            }
            int pageY = y + (height - contentHeight) * cell.verticalAlignment / 2;
            for (int j = 0; j < cell.pages.size(); j++) {
                Page page = (Page) cell.pages.get(j);
                pageY += page.draw(cellX + (int) (page.getLeftMargin() * zoom), pageY, canvas, paint);
            }
            canvas.drawLine(cellX, y, cellX, y + height, line);
            canvas.drawLine(cellX + width, y, cellX + width, y + height, line);
            canvas.drawLine(cellX, y + height, cellX + width, y + height, line);
            if (!cell.merged || cell.mergeStart) {
                canvas.drawLine(cellX, y, cellX + width, y, line);
            }
            cellX += width;
        }
        return height;
    }

    /** Closes the table with a line under its last row. */
    public void drawTableEnd(int y, Canvas canvas, Paint paint, int x) {
        ParagraphSpanBuilder.drawRect(x, y + height, getExtent(), 1, canvas, paint, Color.BLACK);
    }
}
