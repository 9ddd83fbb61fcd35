/*
 * Tests the sheet screen as it is reached from another app: a view intent goes to the launcher,
 * and the request the launcher starts is used to build the sheet screen. The test then waits until
 * cell A1 has text or the screen is finishing. The tests check the cells shown, the go-to dialog,
 * searching from the search bar, and, for a spreadsheet shared by a content Uri, the save request
 * and the dialog on leaving. Cells are read by zero-based row and column.
 */
package com.qo.android.quicksheet;

import static com.qo.android.quickcommon.SharedDocuments.saveRequest;
import static com.qo.android.quickcommon.SharedDocuments.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.htc.widget.SearchBoxView;
import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.SharedDocuments;
import com.qo.android.quickoffice.QuickofficeDispatcherBase;

import java.io.File;

import unnamed.SearchDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuicksheetTest {

    /** Another app views the Uri: the launcher starts the sheet screen, which then reads the document. */
    private static Quicksheet open(Intent view) throws Exception {
        // Storage is initialised with the application before either activity is built.
        StorageHelper.initStorage(RuntimeEnvironment.getApplication(), "qo", false);
        QuickofficeDispatcherBase launcher = Robolectric.buildActivity(QuickofficeDispatcherBase.class, view).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Quicksheet screen = Robolectric.buildActivity(Quicksheet.class, started).setup().get();
        SheetView grid = (SheetView) screen.getMainView();
        // Loading counts as done when A1 holds text, or when the screen gives up and finishes.
        waitUntil(() -> grid.getText(0, 0) != null || screen.isFinishing());
        return screen;
    }

    private static Quicksheet open(File file) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    }

    /**
     * Resolves the bundled "stock" file with the given extension to a File.
     */
    private static File stock(String extension) throws Exception {
        return new File(QuicksheetTest.class.getResource("/stock" + extension).toURI());
    }

    /** The spreadsheet that another app shares by a content Uri, as a mail attachment. */
    private static Quicksheet openAttachment() throws Exception {
        Uri uri = SharedDocuments.share("/stock.xls", "stock.xls");
        return open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.ms-excel"));
    }

    @Test
    public void opensTheSpreadsheetAndShowsTheCellsOfItsFirstSheet() throws Exception {
        Quicksheet screen = open(stock(".xlsx"));
        SheetView grid = (SheetView) screen.findViewById(ResourceHelper.getViewId("sheet_view"));
        assertEquals("stock.xlsx", screen.getTitle().toString());
        assertEquals("Item", grid.getText(0, 0));
        // Row 13, column 2 is the Count of the Total row, which matches the reader's sum.
        assertEquals("540", grid.getText(13, 2));
    }

    @Test
    public void goToMovesTheGridToTheCellTyped() throws Exception {
        Quicksheet screen = open(stock(".xls"));
        SheetView grid = (SheetView) screen.getMainView();
        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_goto"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = (TextView) dialog.findViewById(ResourceHelper.getViewId("ok_btn"));
        // OK stays disabled until something is typed.
        assertFalse(ok.isEnabled());

        TextView cell = (TextView) dialog.findViewById(ResourceHelper.getViewId("goto_cell"));
        // Text that is not a cell reference leaves the dialog open.
        cell.setText("no cell");
        ok.performClick();
        assertTrue(dialog.isShowing());
        // Lower-case "c12" is accepted: it selects row 11, column 2, holding "40", and scrolls the
        // grid to the right.
        cell.setText("c12");
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("40", grid.getText(grid.getSelectedRow(), grid.getSelectedColumn()));
        assertTrue(grid.getScrollX() > 0);

        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_goto"));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceHelper.getViewId("cancel_btn")).performClick();
        assertFalse(dialog.isShowing());
    }

    /** On a screen 150 pixels high, shorter than the sheet. */
    @Test
    @Config(qualifiers = "h150dp")
    public void searchSelectsTheNextCellThatHoldsTheWord() throws Exception {
        Quicksheet screen = open(stock(".xlsx"));
        SheetView grid = (SheetView) screen.getMainView();
        // The looper is idled so the search bar is laid out before its height is read below.
        screen.onOptionsItemSelected(new RoboMenuItem(ResourceHelper.getMenuItemId("menu_quicksheet_search")));
        SearchDialog bar = (SearchDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView field = ((SearchBoxView) bar.findViewById(ResourceHelper.getViewId("dlg_search_edit_field"))).getTextField();
        // The search ignores case: "ORANGE" finds "Orange".
        field.setText("ORANGE");
        bar.searchBtn.performClick();
        int row = grid.getSelectedRow();
        int column = grid.getSelectedColumn();
        assertEquals("Orange", grid.getText(row, column));
        // the found cell stands just below the bar: rows are 24 pixels high, under the column letters
        assertEquals(bar.getSearchFieldHeight(), (row + 1) * 24 - grid.getScrollY());
        bar.nextBtn.performClick();
        // Next finds the later match, "orange".
        assertEquals("orange", grid.getText(grid.getSelectedRow(), grid.getSelectedColumn()));
        bar.nextBtn.performClick();
        bar.prevBtn.performClick();
        bar.prevBtn.performClick();
        // Two Prev presses after a further Next return to the first match. Packing the position as
        // row × 100 + column compares both parts at once while there are fewer than 100 columns.
        assertEquals(row * 100 + column, grid.getSelectedRow() * 100 + grid.getSelectedColumn());
        // from a cell right of the filled columns, the search goes on at the next row: green in B3
        grid.goTo("Z2");
        field.setText("green");
        bar.searchBtn.performClick();
        // B3 is row 2, column 1, so the packed position is 201.
        assertEquals(2 * 100 + 1, grid.getSelectedRow() * 100 + grid.getSelectedColumn());
        // the search's progress closes on a timer's thread: it is let close before the next test
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSharedSpreadsheetCanBeSavedAndLeavingItAsksToDiscardOrSaveIt() throws Exception {
        Quicksheet screen = openAttachment();
        assertEquals("Item", ((SheetView) screen.getMainView()).getText(0, 0));
        RoboMenu options = new RoboMenu(screen);
        screen.onPrepareOptionsMenu(options);
        assertNotNull(options.findItem(ResourceHelper.getMenuItemId("menu_quicksheet_save")));

        // Saving a shared sheet from the menu writes a copy and starts the save screen under
        // request code 5; the copy has the same byte count as the bundled .xls.
        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_quicksheet_save"));
        IntentForResult save = saveRequest(screen);
        assertEquals(5, save.requestCode);
        File written = new File(save.intent.getStringExtra("com.quickoffice.android.SourceUri"));
        assertEquals(stock(".xls").length(), written.length());

        // Discard is checked when the dialog opens: OK closes the screen.
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
