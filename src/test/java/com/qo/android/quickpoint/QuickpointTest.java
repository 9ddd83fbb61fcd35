/*
 * Tests the presentation screen as it is reached from another app. A view intent goes to the
 * launcher, and the request the launcher starts is used to build the presentation screen. The test
 * then waits until the slides are counted or an error dialog shows. The screen's rendering is
 * checked pixel by pixel, along with moving between slides by fling, keys and the go-to dialog.
 * For a presentation shared by a content Uri, the tests check the discard-or-save dialog on
 * leaving and the save request. They also check that a file that is not a presentation reports an
 * error and closes the screen.
 */
package com.qo.android.quickpoint;

import static com.qo.android.quickcommon.SharedDocuments.choices;
import static com.qo.android.quickcommon.SharedDocuments.saveRequest;
import static com.qo.android.quickcommon.SharedDocuments.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.SharedDocuments;
import com.qo.android.quickoffice.QuickofficeDispatcherBase;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode makes drawing produce real pixels for the checks on the slide rendering.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickpointTest {

    /** Another app views the Uri; the launcher's DocumentController starts the presentation screen, which loads it. */
    private static Quickpoint open(Intent view) throws Exception {
        QuickofficeDispatcherBase launcher = Robolectric.buildActivity(QuickofficeDispatcherBase.class, view).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Quickpoint.class.getName(), started.getComponent().getClassName());
        Quickpoint screen = Robolectric.buildActivity(Quickpoint.class, started).setup().get();
        // Loading counts as done when the slide count is nonzero, or when a dialog is showing,
        // which is the case the failure test relies on.
        waitUntil(() -> screen.getMaxNavigationNumber() != 0 || ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static Quickpoint openResource(String name) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(QuickpointTest.class.getResource(name).toURI()))));
    }

    /** A presentation that another app shares by a content Uri, as a mail attachment. */
    private static Quickpoint openAttachment() throws Exception {
        // The MIME type is set explicitly alongside the content Uri.
        Uri uri = SharedDocuments.share("/three-slides.pptx", "deck.pptx");
        return open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri,
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"));
    }

    /** Whether any pixel of the rectangle is dark, as text is. */
    private static boolean hasText(Bitmap bitmap, float left, float top, float right, float bottom) {
        // Scans the rows and columns from the rounded top-left corner up to, but not including,
        // the right and bottom edges, and stops at the first pixel whose red channel is below 128.
        for (int y = Math.round(top); y < bottom; y++) {
            for (int x = Math.round(left); x < right; x++) {
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A horizontal drag along y = 100: down, a move to the midpoint at 20 ms, and up at 40 ms. A
     * drag from 300 to 50 moves forward; a drag from 50 to 300 moves back.
     */
    private static void fling(View view, float fromX, float toX) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * A key press is sent as a down event followed by an up event, as the screen receives keys.
     */
    private static void key(Quickpoint screen, int code) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * The item is built from the resource id alone. The looper is idled so that any dialog the
     * handler posts is showing before the test looks for it.
     */
    private static void menu(Quickpoint screen, String id) {
        screen.onOptionsItemSelected(new RoboMenuItem(ResourceHelper.getMenuItemId(id)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensThePresentationOnItsScreenAndMovesBetweenSlidesByFlingAndKeys() throws Exception {
        Quickpoint screen = openResource("/three-slides.pptx");
        assertEquals("three-slides.pptx", screen.getTitle().toString());
        assertEquals(3, screen.getMaxNavigationNumber());
        assertEquals(1, screen.getCurrentNumber());
        // One white slide of 720 x 540 points, scaled to fit and centred, with its text boxes at their places.
        View view = screen.getMainView();
        Bitmap shot = SharedDocuments.draw(view);
        // For example, on a 480 × 800 view the scale is min(0.667, 1.481) = 0.667. The slide then
        // covers 480 × 360 pixels, with left 0 and top 220.
        float scale = Math.min(view.getWidth() / 720f, view.getHeight() / 540f);
        int left = Math.round((view.getWidth() - 720 * scale) / 2);
        int top = Math.round((view.getHeight() - 540 * scale) / 2);
        // Two pixels above the slide's top edge is the dark grey background; two pixels inside it
        // is the white slide.
        assertEquals(Color.DKGRAY, shot.getPixel(view.getWidth() / 2, top - 2));
        assertEquals(Color.WHITE, shot.getPixel(view.getWidth() / 2, top + 2));
        assertEquals(Color.WHITE, shot.getPixel(view.getWidth() / 2, top + Math.round(540 * scale) - 2));
        // The first box, at (36, 30) in slide points, and the second, at (72, 144), both hold dark
        // pixels. The area from (72, 200) to (700, 530) holds none.
        assertTrue(hasText(shot, left + 36 * scale, top + 30 * scale, left + 300 * scale, top + 55 * scale));
        assertTrue(hasText(shot, left + 72 * scale, top + 144 * scale, left + 300 * scale, top + 190 * scale));
        assertFalse(hasText(shot, left + 72 * scale, top + 200 * scale, left + 700 * scale, top + 530 * scale));

        // Right key to slide 3, where Page Down changes nothing. Then left key to 2, fling back to
        // 1, and a further fling back stays at 1.
        fling(view, 300, 50);
        assertEquals(2, screen.getCurrentNumber());
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, screen.getCurrentNumber());
        key(screen, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(3, screen.getCurrentNumber());
        key(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        fling(view, 50, 300);
        assertEquals(1, screen.getCurrentNumber());
        fling(view, 50, 300);
        assertEquals(1, screen.getCurrentNumber());
    }

    @Test
    public void goToFromTheMenuShowsTheSlideOfThatNumber() throws Exception {
        Quickpoint screen = openResource("/three-slides.ppt");
        menu(screen, "menu_goto");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView total = (TextView) dialog.findViewById(ResourceHelper.getViewId("total_pages"));
        // The label reads "Slides:", two spaces, then the total.
        assertEquals("Slides:  3", total.getText().toString());
        ((EditText) dialog.findViewById(ResourceHelper.getViewId("goto_page"))).setText("3");
        dialog.findViewById(ResourceHelper.getViewId("ok_btn")).performClick();
        assertEquals(3, screen.getCurrentNumber());
    }

    @Test
    public void leavingASharedPresentationAsksToDiscardOrSaveIt() throws Exception {
        Quickpoint screen = openAttachment();
        assertEquals(3, screen.getMaxNavigationNumber());
        RoboMenu options = new RoboMenu(screen);
        screen.onPrepareOptionsMenu(options);
        // For a shared presentation the options menu offers Save but not Save As.
        assertNotNull(options.findItem(ResourceHelper.getMenuItemId("menu_quickpoint_save")));
        assertNull(options.findItem(ResourceHelper.getMenuItemId("menu_quickpoint_save_as")));

        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first choice listed is Discard; the negative button closes the dialog without
        // leaving the screen.
        ListView items = choices(dialog.getWindow().getDecorView());
        assertEquals("Discard", items.getAdapter().getItem(0).toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        // Asked again, the dialog is new, with Discard checked: Save writes the document and asks the save screen.
        screen.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choice 1 is Save. OK then writes the document and starts the save screen under request
        // code 5.
        shadowOf(choices(dialog.getWindow().getDecorView())).performItemClick(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IntentForResult save = saveRequest(screen);
        assertEquals(5, save.requestCode);
        assertEquals("com.quickoffice.mx.SaveFileActivity", save.intent.getComponent().getClassName());
        // The extra holds the path of the written copy. The copy's byte count must equal what the
        // bundled resource stream reports as available.
        File written = new File(save.intent.getStringExtra("com.quickoffice.android.SourceUri"));
        InputStream original = getClass().getResourceAsStream("/three-slides.pptx");
        assertEquals(original.available(), written.length());
        original.close();
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFileThatIsNoPresentationSaysSoAndClosesTheScreen() throws Exception {
        // Text in a file with a ".ppt" name: open() returns once the error dialog is showing, and
        // dismissing that dialog finishes the screen.
        File text = File.createTempFile("not-a", ".ppt");
        java.nio.file.Files.write(text.toPath(), "plain text".getBytes());
        Quickpoint screen = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(text)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
