package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.apache.poi.hssf.util.CellReference;

/**
 * Shows the cells of a sheet as a grid, with the column letters above it and the row numbers beside it. A drag
 * scrolls the grid under the headers and a tap selects a cell; the selected cell is highlighted.
 */
public class SheetView extends View {
    private static final int HEADER_COLOR = 0xFFE0E0E0;
    private static final int LINE_COLOR = 0xFFB0B0B0;
    private static final int SELECTION_COLOR = 0xFFBBDEFB;
    private static final int SELECTION_BORDER_COLOR = 0xFF1565C0;

    private final int cellWidth;
    private final int cellHeight;
    private final int headerWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    private String[][] cells = new String[0][];
    private int columnCount;
    private int selectedRow;
    private int selectedColumn;

    public SheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cellWidth = Math.round(80 * density);
        cellHeight = Math.round(24 * density);
        headerWidth = Math.round(40 * density);
        paint.setTextSize(14 * density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTo(Math.round(getScrollX() + distanceX), Math.round(getScrollY() + distanceY));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getX() > headerWidth && e.getY() > cellHeight) {
                    select((int) (e.getY() + getScrollY() - cellHeight) / cellHeight,
                            (int) (e.getX() + getScrollX() - headerWidth) / cellWidth);
                }
                return true;
            }
        });
    }

    /** Shows these cells, one array of texts per row, with the first cell selected. */
    public void setCells(String[][] cells) {
        this.cells = cells;
        columnCount = 0;
        for (String[] row : cells) {
            columnCount = Math.max(columnCount, row.length);
        }
        select(0, 0);
        scrollTo(0, 0);
    }

    /** The text of a cell, or null when it is empty. */
    public String getText(int row, int column) {
        return row < cells.length && column < cells[row].length ? cells[row][column] : null;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public int getSelectedColumn() {
        return selectedColumn;
    }

    public void select(int row, int column) {
        selectedRow = row;
        selectedColumn = column;
        invalidate();
    }

    /**
     * Selects the cell of a reference such as C12 and scrolls the grid so that it stands at the top left, as far
     * as the grid reaches. Returns false, changing nothing, when the text is no cell reference.
     */
    public boolean goTo(String reference) {
        CellReference cell;
        try {
            cell = new CellReference(reference.trim());
        } catch (RuntimeException e) {
            return false;
        }
        if (cell.getRow() < 0 || cell.getCol() < 0) {
            return false;
        }
        select(cell.getRow(), cell.getCol());
        scrollTo(cell.getCol() * cellWidth, cell.getRow() * cellHeight);
        return true;
    }

    /**
     * Selects the next cell after the selected one whose text holds the word, ignoring case, row by row and round
     * the sheet's end (back: the cell before it), and scrolls it to the left, just below the search bar of the given
     * height over the top of the grid. False when no cell holds it.
     */
    public boolean find(String word, boolean forward, int barHeight) {
        int size = cells.length * columnCount;
        // Right of the filled columns, or below the filled rows, the search steps from the end of the selected cell's
        // row, or of the sheet: forward from its last cell, back from the place after it.
        int end = forward ? 1 : 0;
        int start = Math.min(selectedRow * columnCount + Math.min(selectedColumn, columnCount - end), size - end);
        for (int n = 1; n <= size; n++) {
            int i = ((start + (forward ? n : -n)) % size + size) % size;
            String text = getText(i / columnCount, i % columnCount);
            if (text != null && text.toLowerCase().contains(word.toLowerCase())) {
                select(i / columnCount, i % columnCount);
                scrollTo(selectedColumn * cellWidth, (selectedRow + 1) * cellHeight - barHeight);
                return true;
            }
        }
        return false;
    }

    /** The letters of a column: A to Z, then AA, AB and so on. */
    public static String getColumnName(int column) {
        String name = "";
        for (int n = column + 1; n > 0; n = (n - 1) / 26) {
            name = (char) ('A' + (n - 1) % 26) + name;
        }
        return name;
    }

    /** The grid reaches to the last filled cell, or to the selected cell when that lies further. */
    @Override
    public void scrollTo(int x, int y) {
        int width = headerWidth + Math.max(columnCount, selectedColumn + 1) * cellWidth;
        int height = cellHeight * (1 + Math.max(cells.length, selectedRow + 1));
        super.scrollTo(Math.max(0, Math.min(x, width - getWidth())), Math.max(0, Math.min(y, height - getHeight())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getScrollX();
        int top = getScrollY();
        int firstColumn = left / cellWidth;
        int lastColumn = (left + getWidth()) / cellWidth;
        int firstRow = top / cellHeight;
        int lastRow = (top + getHeight()) / cellHeight;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = (cellHeight - metrics.ascent - metrics.descent) / 2;

        canvas.drawColor(Color.WHITE);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                int x = headerWidth + column * cellWidth;
                int y = cellHeight + row * cellHeight;
                boolean selected = row == selectedRow && column == selectedColumn;
                drawCell(canvas, x, y, cellWidth, getText(row, column), selected ? SELECTION_COLOR : Color.WHITE,
                        Paint.Align.LEFT, baseline);
                if (selected) {
                    paint.setColor(SELECTION_BORDER_COLOR);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    canvas.drawRect(x + 1, y + 1, x + cellWidth - 1, y + cellHeight - 1, paint);
                    paint.setStrokeWidth(0);
                }
            }
        }
        // The headers stay at the edges while the grid scrolls under them.
        for (int column = firstColumn; column <= lastColumn; column++) {
            drawCell(canvas, headerWidth + column * cellWidth, top, cellWidth, getColumnName(column), HEADER_COLOR,
                    Paint.Align.CENTER, baseline);
        }
        for (int row = firstRow; row <= lastRow; row++) {
            drawCell(canvas, left, cellHeight + row * cellHeight, headerWidth, String.valueOf(row + 1), HEADER_COLOR,
                    Paint.Align.CENTER, baseline);
        }
        drawCell(canvas, left, top, headerWidth, null, HEADER_COLOR, Paint.Align.LEFT, baseline);
    }

    private void drawCell(Canvas canvas, int x, int y, int width, String text, int color, Paint.Align align,
            float baseline) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(x, y, x + width, y + cellHeight, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(LINE_COLOR);
        canvas.drawRect(x, y, x + width, y + cellHeight, paint);
        if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(align);
            canvas.save();
            canvas.clipRect(x, y, x + width, y + cellHeight);
            canvas.drawText(text, align == Paint.Align.CENTER ? x + width / 2f : x + 4, y + baseline, paint);
            canvas.restore();
        }
    }
}
