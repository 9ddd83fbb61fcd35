/*
 * Drives SheetView through goTo with cell references and through raw touch events, then reads back
 * the selection, cell text and scroll offsets. Each test gets a fresh 200 by 100 view holding the
 * cells of stock.xls.
 */
package com.qo.android.quicksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grid at density 1: cells of 80 by 24 pixels, row numbers 40 wide, shown in 200 by 100 pixels. */
@RunWith(RobolectricTestRunner.class)
public class SheetViewTest {
    private SheetView view;

    @Before
    public void showTheStockSheet() throws Exception {
        view = new SheetView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 100);
        view.setCells(SheetReaderTest.read("/stock.xls"));
    }

    /**
     * Sends one single-pointer event stamped now; a gesture is a run of these calls, down first
     * and up last.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void goingToACellSelectsItAndScrollsItIntoViewAsFarAsTheGridReaches() {
        // C12 is column 2 and row 11 counting from zero, so the grid scrolls sideways by that
        // column's left edge: 2 * 80 = 160.
        assertTrue(view.goTo("C12"));
        assertEquals("40", view.getText(view.getSelectedRow(), view.getSelectedColumn()));
        assertEquals(160, view.getScrollX());
        // The 14 rows and the header are 360 high: the grid scrolls no further than 260.
        assertEquals(260, view.getScrollY());
        assertTrue(view.goTo(" b2 "));
        assertEquals("red", view.getText(view.getSelectedRow(), view.getSelectedColumn()));
        // B2 scrolls to 1 * 80 and 1 * 24.
        assertEquals(80, view.getScrollX());
        assertEquals(24, view.getScrollY());
    }

    @Test
    public void aCellBeyondTheFilledOnesWidensTheGrid() {
        assertTrue(view.goTo("Z100"));
        assertEquals(99, view.getSelectedRow());
        assertEquals(25, view.getSelectedColumn());
        // Z, the last column, stands at the right edge.
        assertEquals(40 + 26 * 80 - 200, view.getScrollX());
        // Row 99 would need 99 * 24 = 2376, but the header and 100 rows make 2424, so scrolling
        // stops at 2324.
        assertEquals(24 + 100 * 24 - 100, view.getScrollY());
    }

    @Test
    public void textThatIsNoCellReferenceChangesNothing() {
        view.goTo("C12");
        // Empty text, a word, a bare row, a bare column and row 0.
        for (String text : new String[] { "", "hello", "12", "C", "C0" }) {
            assertFalse(text, view.goTo(text));
            assertEquals(11, view.getSelectedRow());
            assertEquals(2, view.getSelectedColumn());
        }
    }

    @Test
    public void aTapSelectsTheCellUnderItAndADragScrollsTheGrid() {
        // Unscrolled, x 130 lies 90 past the row numbers, in column B, and y 80 lies 56 below the
        // 24-high header, in the third row.
        touch(MotionEvent.ACTION_DOWN, 130, 80);
        touch(MotionEvent.ACTION_UP, 130, 80);
        assertEquals("green", view.getText(view.getSelectedRow(), view.getSelectedColumn()));

        touch(MotionEvent.ACTION_DOWN, 150, 90);
        touch(MotionEvent.ACTION_MOVE, 100, 50);
        touch(MotionEvent.ACTION_MOVE, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        // The finger went from (150, 90) to (10, 10), so the grid scrolled by that distance.
        assertEquals(140, view.getScrollX());
        assertEquals(80, view.getScrollY());
        // Dragging back further than the start stops at the first cell.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 190, 95);
        touch(MotionEvent.ACTION_MOVE, 195, 99);
        touch(MotionEvent.ACTION_UP, 195, 99);
        assertEquals(0, view.getScrollX());
        assertEquals(0, view.getScrollY());
    }
}
