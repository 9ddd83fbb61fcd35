/*
 * Tests the PDF screen by rendering its page view to a bitmap and measuring the white page heights
 * down one column. The bundled three-page file shows heights of 250, 250 and 200 at the start.
 * Zoom from two-finger touches and from the other gesture framework is then checked by how those
 * heights scale. Further tests cover the broadcast of an action stored in preferences, and a
 * screen that closes on a file that is not a PDF.
 */
package com.qo.android.quickpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.android.quickcommon.SharedDocuments;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oms.frmwork.gesture.GestureEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.DocumentController;

/**
 * Native graphics mode makes drawing produce real pixels, which the height measurements read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickpdfTest {

    /**
     * Opens the bundled PDF by file Uri, with an explicit component, and runs the full lifecycle.
     */
    private Quickpdf open(Intent intent) throws Exception {
        // Converting the resource URL to a File needs the resource to lie on the file system.
        File pdf = new File(getClass().getResource("/three-pages.pdf").toURI());
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Quickpdf.class).setData(Uri.fromFile(pdf));
        return Robolectric.buildActivity(Quickpdf.class, intent).setup().get();
    }

    /** The heights of the white pages that a line down the page view crosses, at three quarters of its width. */
    private static int[] pageHeights(Quickpdf screen) {
        // Runs whatever is queued on the main looper, such as layout and rendering, before the
        // view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        PdfPageView view = (PdfPageView) screen.findViewById(ResourceHelper.getViewId("cer_render_view"));
        Bitmap bitmap = SharedDocuments.draw(view);
        List<Integer> runs = new ArrayList<Integer>();
        int run = 0;
        // The loop goes one row past the bottom (y equals height) so that a white run reaching the
        // last row is still closed and recorded; the y < height check keeps getPixel in range.
        for (int y = 0; y <= bitmap.getHeight(); y++) {
            // Any pixel that is not pure white ends a run, so the gaps between pages split the
            // column into one run per page. For example, a 400-pixel-wide view is sampled at x =
            // 300.
            if (y < bitmap.getHeight() && bitmap.getPixel(bitmap.getWidth() * 3 / 4, y) == Color.WHITE) {
                run++;
            } else if (run > 0) {
                runs.add(run);
                run = 0;
            }
        }
        // Copies the boxed list into an int array for assertArrayEquals.
        int[] heights = new int[runs.size()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = runs.get(i);
        }
        return heights;
    }

    /**
     * The coordinates come as flat x, y pairs; pointer i gets id i and the point (xy[2i],
     * xy[2i+1]). The remaining obtain arguments are zero times, zero meta and button state, a
     * precision of 1, and zero device, edge, source and flags.
     */
    private static void touch(Quickpdf screen, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Plays a full pinch along the line y = 100: the first finger rests at x = 100, and the second
     * goes from startSpan to endSpan pixels to its right. The second pointer's index (1) is
     * shifted into the action bits of its down and up events.
     */
    private static void twoFingers(Quickpdf screen, float startSpan, float endSpan) {
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        touch(screen, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 100 + startSpan, 100);
        assertTrue(screen.isMultiTouchStarted());
        touch(screen, MotionEvent.ACTION_MOVE, 100, 100, 100 + endSpan, 100);
        touch(screen, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 100 + endSpan, 100);
        assertFalse(screen.isMultiTouchStarted());
        touch(screen, MotionEvent.ACTION_UP, 100, 100);
    }

    @Test
    public void opensThePdfAndShowsItsThreePages() throws Exception {
        assertArrayEquals(new int[] { 250, 250, 200 }, pageHeights(open(new Intent())));
    }

    @Test
    public void twoFingersZoomThePagesInAndOutWithinBounds() throws Exception {
        Quickpdf screen = open(new Intent());
        // Spreading from 50 to 100 pixels doubles the pages. Pinching from 100 to 5 would scale by
        // 1/20, yet the pages stop at half their starting size (125). Spreading from 10 to 1000
        // would scale by 100, yet the pages stop at four times their starting size (1000).
        twoFingers(screen, 50, 100);
        assertArrayEquals(new int[] { 500, 500, 400 }, pageHeights(screen));
        twoFingers(screen, 100, 5);
        assertArrayEquals(new int[] { 125, 125, 100 }, pageHeights(screen));
        twoFingers(screen, 10, 1000);
        assertArrayEquals(new int[] { 1000, 1000, 800 }, pageHeights(screen));
    }

    @Test
    public void aZoomGestureOfTheOtherFrameworkZoomsOnceAtItsEnd() throws Exception {
        Quickpdf screen = open(new Intent());
        // A gesture event whose type is not ZOOM is not handled and returns false.
        assertFalse(screen.dispatchGestureEvent(new GestureEvent(1, 2f, 0, 0)));
        assertTrue(screen.dispatchGestureEvent(new GestureEvent(PdfActivity.ZOOM, 1.05f, 0, 0)));
        // Zoom events with a nonzero scale leave the pages unchanged.
        screen.dispatchGestureEvent(new GestureEvent(PdfActivity.ZOOM, 2f, 0, 0));
        assertArrayEquals(new int[] { 250, 250, 200 }, pageHeights(screen));
        // The scale-0 event applies the zoom: the heights double, matching the last scale of 2.
        // The product 1.05 × 2 = 2.1 would have given 525.
        screen.dispatchGestureEvent(new GestureEvent(PdfActivity.ZOOM, 0f, 0, 0));
        assertArrayEquals(new int[] { 500, 500, 400 }, pageHeights(screen));
    }

    @Test
    public void anOspEventBroadcastsTheStoredAction() throws Exception {
        Quickpdf screen = open(new Intent());
        // commit() writes synchronously, so the stored action is in place before the event reads
        // it.
        QuickofficeFileManager.getPreferences(screen).edit().putString(DocumentController.OSP_ACTION, "test.OSP").commit();
        screen.onOSPEvent(1, 2);
        List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, since others may have been sent earlier.
        assertEquals("test.OSP", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void aFileThatIsNotAPdfClosesTheScreen() throws Exception {
        // The file has a ".pdf" name but holds text, so the screen is already finishing when setup
        // returns.
        File text = File.createTempFile("not-a", ".pdf");
        java.nio.file.Files.write(text.toPath(), "plain text".getBytes());
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Quickpdf.class).setData(Uri.fromFile(text));
        assertTrue(Robolectric.buildActivity(Quickpdf.class, intent).setup().get().isFinishing());
    }
}
