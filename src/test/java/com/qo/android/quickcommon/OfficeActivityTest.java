/*
 * Runs the word screen's shared activity behaviour under Robolectric against copies of one
 * formatted.docx resource. It covers saving in place and under a new name, the deferred close
 * after a save, menu pruning and menu actions, and two-finger zoom. It also covers closing on
 * storage eject, on the out-of-memory dialog and on an unsupported format, the OSP broadcast,
 * opening a copy, and showing the saved file's folder. Each test copies the resource into the
 * app's files folder and opens it through SharedDocuments.openWord. For saves, it builds the save
 * screen, hands its result to onActivityResult and idles the main looper so posted work runs.
 */
package com.qo.android.quickcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.quickword.Quickword;
import com.quickoffice.mx.SaveFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import unnamed.DocumentController;

/**
 * OfficeActivity's jobs, run on the word screen with formatted.docx.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeActivityTest {

    private static File document(String name) throws Exception {
        // Copies go to files/docs/<name>, replacing any earlier copy, so each test starts from the
        // resource's bytes. mkdirs creates the docs folder on first use.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs/" + name);
        file.getParentFile().mkdirs();
        Files.copy(OfficeActivityTest.class.getResourceAsStream("/word/formatted.docx"), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Opens the file on the word screen as the launcher does, and waits until it is shown. */
    private static Quickword open(File file) throws Exception {
        Quickword screen = SharedDocuments.openWord(Uri.fromFile(file), new Intent());
        // The check is needed because openWord also returns when an error dialog shows instead of
        // the document.
        assertTrue(screen.documentLoaded);
        return screen;
    }

    /** Runs the save until the screen starts the save screen, and returns that request. */
    private static IntentForResult save(Quickword screen, boolean replace) throws InterruptedException {
        // The request does not exist yet when saveMX returns. saveRequest polls for it and gives
        // null if none comes within its wait.
        screen.saveMX(replace);
        return SharedDocuments.saveRequest(screen);
    }

    private static void answer(Quickword screen, IntentForResult request, Activity saveScreen) {
        // The save screen's result is handed over by hand because nothing routes it between two
        // separately built activities here. Idling then runs what onActivityResult posted.
        screen.onActivityResult(request.requestCode, shadowOf(saveScreen).getResultCode(),
                shadowOf(saveScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveWritesTheDocumentInPlaceAndTellsWhere() throws Exception {
        File file = document("report.docx");
        byte[] opened = Files.readAllBytes(file.toPath());
        Quickword screen = open(file);
        // Deleting the file before the save means the later byte compare shows the save wrote the
        // whole document anew.
        file.delete();

        IntentForResult request = save(screen, true);
        // 5 is the request code of a save in place. The save-as test expects 6.
        assertEquals(5, request.requestCode);
        answer(screen, request, Robolectric.buildActivity(SaveFileActivity.class, request.intent).setup().get());
        assertArrayEquals(opened, Files.readAllBytes(file.toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("File saved to .*docs/report.docx"));
        // With no saveExitAction set in this test, the screen stays open after saving.
        assertFalse(screen.isFinishing());
        // Reopening shows the written file still loads.
        open(file);
    }

    @Test
    public void saveAsAsksForTheNameAndTheScreenTakesTheNewFile() throws Exception {
        Quickword screen = open(document("draft.docx"));
        IntentForResult request = save(screen, false);
        assertEquals(6, request.requestCode);
        assertEquals("com.quickoffice.action.SAVE_FILE_AS", request.intent.getAction());
        Activity saveScreen = Robolectric.buildActivity(SaveFileActivity.class, request.intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView name = (TextView) dialog.findViewById(ResourceHelper.getViewId("file_name"));
        assertEquals("draft.docx", name.getText().toString());
        name.setText("final.docx");
        // The save button sets the save screen's result, which answer then passes to the word
        // screen.
        dialog.findViewById(ResourceHelper.getViewId("save_btn")).performClick();
        answer(screen, request, saveScreen);

        assertEquals("final.docx", screen.getTitle().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("final.docx"));
        // Reopening the path in documentUri shows the file under the new name exists and loads.
        open(new File(screen.documentUri.getPath()));
    }

    @Test
    public void afterSavingTheScreenClosesWithTheSavedMessageLater() throws Exception {
        // With saveExitAction 1, the screen closes after a save, handing back result code 2 and
        // the saved message.
        QuickofficeFileManager.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("saveExitAction", 1)
                .commit();
        Quickword screen = open(document("x.docx"));
        IntentForResult request = save(screen, true);
        Activity saveScreen = Robolectric.buildActivity(SaveFileActivity.class, request.intent).setup().get();
        // Pending main-looper work is drained before the clock is read, so runOneTask below runs
        // the saved message alone.
        shadowOf(Looper.getMainLooper()).idle();
        long saved = System.currentTimeMillis();
        screen.onActivityResult(request.requestCode, shadowOf(saveScreen).getResultCode(),
                shadowOf(saveScreen).getResultIntent());
        // only the saved message runs here: the finish that it defers comes from a timer's thread
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The result code and the exitFeedback extra, equal to the toast text, are set while the
        // screen is still open. They are in place before the deferred finish.
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals(ShadowToast.getTextOfLatestToast(), shadowOf(screen).getResultIntent().getStringExtra("exitFeedback"));
        assertFalse(screen.isFinishing());
        // waitUntil polls for up to ten seconds, well past the 3-second wait, so the finish is
        // caught.
        SharedDocuments.waitUntil(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
        // the finish waits the rest of the 3 seconds after the save
        assertTrue(System.currentTimeMillis() - saved >= 3000);
    }

    @Test
    public void menuItemsRunTheirActionsAndThePruningKeepsTheCommonOnes() throws Exception {
        Quickword screen = open(document("m.docx"));
        // A PopupMenu supplies a real Menu to prepare without showing an options menu.
        Menu menu = new PopupMenu(screen, screen.getMainView()).getMenu();
        screen.onPrepareOptionsMenu(menu);
        // Pruning removes menu_new but keeps menu_about.
        assertNull(menu.findItem(ResourceHelper.getMenuItemId("menu_new")));
        assertNotNull(menu.findItem(ResourceHelper.getMenuItemId("menu_about")));

        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("check_for_updates"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_about"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_goto"));
        Dialog goTo = ShadowDialog.getLatestDialog();
        // The go-to dialog shows the page count from getMaxNavigationNumber after "Pages:" and two
        // spaces.
        assertEquals("Pages:  " + screen.getMaxNavigationNumber(),
                ((TextView) goTo.findViewById(ResourceHelper.getViewId("total_pages"))).getText().toString());
        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_picker"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void twoFingersZoomThePages() throws Exception {
        Quickword screen = open(document("z.docx"));
        float zoom = Quickword.getPageView(screen).getCurrentZoom();
        long t = SystemClock.uptimeMillis();
        // New PointerProperties have id 0, so the second pointer's id is set to 1 by hand to tell
        // the fingers apart.
        MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        ids[1].id = 1;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // (1 << 8) puts pointer index 1 into the action's index bits, marking the second finger as
        // the one going down. It comes after a plain ACTION_DOWN for the first finger.
        screen.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), ids, 100));
        assertTrue(screen.isMtEngineActive());
        // The fingers spread from 100 to 150 apart, and the move must be consumed while the
        // multi-touch engine is active.
        assertTrue(screen.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, ids, 150)));
        screen.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | (1 << 8), ids, 150));
        assertFalse(screen.isMtEngineActive());
        // Zoom follows the span ratio: 150 / 100 = 1.5 times the starting zoom, within 0.01.
        assertEquals(zoom * 1.5f, Quickword.getPageView(screen).getCurrentZoom(), 0.01);
    }

    private static MotionEvent touch(long t, int action, MotionEvent.PointerProperties[] ids, float span) {
        // Both fingers sit at y 100, the first at x 100 and the second span to its right. The
        // event has two pointers, precision 1, and zero meta state, buttons, device, edges, source
        // and flags.
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = 100;
        a.y = 100;
        b.x = 100 + span;
        b.y = 100;
        return MotionEvent.obtain(t, t, action, 2, ids, new MotionEvent.PointerCoords[] { a, b }, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void ejectingTheDocumentsStorageClosesTheScreen() throws Exception {
        File file = document("e.docx");
        Quickword screen = open(file);
        // The eject names the docs folder that holds the open document. Idling delivers the
        // broadcast before isFinishing is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(file.getParentFile())));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void outOfMemoryAndUnsupportedFormatCloseTheScreenOnOk() throws Exception {
        Quickword screen = open(document("o.docx"));
        screen.showOomDialog();
        AlertDialog oom = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(oom.isShowing());
        oom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets whatever the OK click posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // A second document opens on a new screen, because the first one is finishing.
        screen = open(document("f.docx"));
        screen.showFormatNotSupported();
        AlertDialog format = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This format is not supported.", shadowOf(format).getMessage().toString());
        format.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOspEventBroadcastsTheStoredAction() throws Exception {
        // OSP_ACTION in the file manager's preferences holds the action that an OSP event
        // broadcasts.
        QuickofficeFileManager.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(DocumentController.OSP_ACTION, "test.OSP").commit();
        open(document("b.docx")).onOSPEvent(1, 0);
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is checked, because opening the document may broadcast others
        // first.
        assertEquals("test.OSP", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void openNewDocumentWritesACopyThatTheScreenThenShows() throws Exception {
        File file = document("c.docx");
        Quickword screen = open(file);
        // openNewDocument writes c-1.docx beside c.docx. The screen switches to it only later,
        // hence the wait below.
        screen.getMenuItemAction().openNewDocument(screen.documentUri, "c.docx", file.getParent());
        File copy = new File(file.getParent(), "c-1.docx");
        SharedDocuments.waitUntil(() -> Uri.fromFile(copy).equals(screen.documentUri));
        assertEquals(Uri.fromFile(copy), screen.documentUri);
        // The copy must hold exactly the source's bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void afterSavingThePickerCanShowTheSavedFilesFolder() throws Exception {
        // With saveExitAction 3, the screen starts the picker after the save, set to the saved
        // file's folder.
        QuickofficeFileManager.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("saveExitAction", 3)
                .commit();
        File file = document("y.docx");
        Quickword screen = open(file);
        IntentForResult request = save(screen, true);
        answer(screen, request, Robolectric.buildActivity(SaveFileActivity.class, request.intent).setup().get());
        // The picker is started for a result, with its folder extra set to the document's parent.
        IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.qo.android.htc.HTCFileManager", picker.intent.getComponent().getClassName());
        assertEquals(file.getParent(), picker.intent.getStringExtra("folder"));
    }
}
