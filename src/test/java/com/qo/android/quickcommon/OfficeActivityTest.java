package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickoffice.R;
import com.quickoffice.mx.SaveFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.ZoomCallbacks;
import unnamed.ZoomControlsUi;

/**
 * OfficeActivity's jobs, run by a small document screen of text files until the word screen is one.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeActivityTest {

    /** A view that zooms between 1 and 3, and zoom controls. */
    public static class ZoomView extends View implements ZoomCallbacks, ZoomControlsUi {
        float zoom = 1;
        float preview;
        boolean controlsShown = true;

        public ZoomView(Context context) {
            super(context);
        }

        public float getMaxZoom() {
            return 3;
        }

        public float getMinZoom() {
            return 1;
        }

        public float getCurrentZoom() {
            return zoom;
        }

        public void zoomTo(float zoom) {
            preview = zoom;
        }

        public void applyZoom(float zoom) {
            this.zoom = zoom;
        }

        public void setVisible(boolean visible) {
            controlsShown = visible;
        }
    }

    /** A document screen of a text file; its saved file is the text and "!". */
    public static class Screen extends OfficeActivity {
        volatile String text;
        int extendedItem;
        ZoomView view;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    Screen.this.handleMessage(msg);
                }
            };
            initActivity(savedInstanceState, handler, "about");
        }

        public void loadContent(Bundle savedInstanceState) {
            setTitleText(getIntent().getData().getLastPathSegment());
            HTCcircleProgressBar = new ProgressBar(this);
            HTChorizontalProgressBar = new ProgressBar(this);
            view = new ZoomView(this);
            initMTZoom(view, view);
        }

        public void loadStream(InputStream stream) throws IOException {
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            text = new String(bytes, "UTF-8");
        }

        public File prepareFile(File file) throws IOException {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (text + "!").getBytes("UTF-8"));
            return file;
        }

        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.office_menu, menu);
            menu.add(0, ResourceHelper.getMenuItemId("menu_quickword_save"), 0, "Save");
            return true;
        }

        public boolean onPrepareOptionsMenu(Menu menu) {
            handleOnPrepareOptionsMenu(menu, false, view);
            return true;
        }

        public void prepareSave() {
        }

        public void prepareSaveState() {
        }

        protected String getDocumentExtension() {
            return ".txt";
        }

        public String getActivityTitle() {
            return documentName;
        }

        public void handleIntentDocument(Intent startIntent, String documentFileStr) {
        }

        protected void handleExtendedOptionsItemSelected(int itemId) {
            extendedItem = itemId;
        }

        public View getMainView() {
            return view;
        }

        protected boolean isMenuCanBeShown() {
            return true;
        }

        public ArrayList getItemList() {
            return new ArrayList();
        }
    }

    private static File document(String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs/note.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private static ActivityController<Screen> open(File file) throws InterruptedException {
        StorageHelper.initStorage(RuntimeEnvironment.getApplication(), "qo", false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).putExtra("document", file.getPath());
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class, intent).setup();
        for (int i = 0; i < 100 && controller.get().text == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Runs the save until the screen starts the save screen, and returns that request. */
    private static IntentForResult save(Screen screen, boolean replace) throws InterruptedException {
        screen.saveMX(replace);
        IntentForResult request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(screen).getNextStartedActivityForResult();
        }
        return request;
    }

    private static void answer(Screen screen, IntentForResult request, Activity saveScreen) {
        screen.onActivityResult(request.requestCode, shadowOf(saveScreen).getResultCode(),
                shadowOf(saveScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveWritesThePreparedFileInPlaceAndTellsWhere() throws Exception {
        File file = document("hello");
        Screen screen = open(file).get();
        assertEquals("hello", screen.text);
        assertEquals("note.txt", screen.getTitle().toString());

        IntentForResult request = save(screen, true);
        assertEquals(5, request.requestCode);
        Activity saveScreen = Robolectric.buildActivity(SaveFileActivity.class, request.intent).setup().get();
        answer(screen, request, saveScreen);
        assertEquals("hello!", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("File saved to .*docs/note.txt"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void saveAsAsksForTheNameAndTheScreenTakesTheNewFile() throws Exception {
        Screen screen = open(document("draft")).get();
        IntentForResult request = save(screen, false);
        assertEquals(6, request.requestCode);
        assertEquals("com.quickoffice.action.SAVE_FILE_AS", request.intent.getAction());
        Activity saveScreen = Robolectric.buildActivity(SaveFileActivity.class, request.intent).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(ResourceHelper.getViewId("file_name"))).setText("final.txt");
        dialog.findViewById(ResourceHelper.getViewId("save_btn")).performClick();
        answer(screen, request, saveScreen);

        assertEquals("final.txt", screen.getTitle().toString());
        assertEquals("draft!", new String(Files.readAllBytes(new File(screen.documentUri.getPath()).toPath()), "UTF-8"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("final.txt"));
    }

    @Test
    public void afterSavingTheScreenClosesWithTheMessageASecondLater() throws Exception {
        QuickofficeFileManager.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("saveExitAction", 1)
                .commit();
        Screen screen = open(document("x")).get();
        IntentForResult request = save(screen, true);
        answer(screen, request, Robolectric.buildActivity(SaveFileActivity.class, request.intent).setup().get());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals(ShadowToast.getTextOfLatestToast(), shadowOf(screen).getResultIntent().getStringExtra("exitFeedback"));
        assertFalse(screen.isFinishing());
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuItemsRunTheirActionsAndThePruningKeepsTheCommonOnes() throws Exception {
        Screen screen = open(document("m")).get();
        Menu menu = new PopupMenu(screen, screen.view).getMenu();
        screen.onPrepareOptionsMenu(menu);
        assertNull(menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_save")));
        assertNull(menu.findItem(ResourceHelper.getMenuItemId("menu_new")));
        assertNotNull(menu.findItem(ResourceHelper.getMenuItemId("menu_picker")));

        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_help"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_about"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(screen).clickMenuItem(ResourceHelper.getMenuItemId("menu_picker"));
        assertEquals(ResourceHelper.getMenuItemId("menu_picker"), screen.extendedItem);
    }

    @Test
    public void twoFingersZoomTheViewAndHideTheControls() throws Exception {
        Screen screen = open(document("z")).get();
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        ids[1].id = 1;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), ids, 100));
        assertTrue(screen.isMtEngineActive());
        assertTrue(screen.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, ids, 200)));
        assertEquals(2f, screen.view.preview, 0.01);
        assertFalse(screen.view.controlsShown);
        screen.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | (1 << 8), ids, 200));
        assertEquals(2f, screen.view.zoom, 0.01);
        assertFalse(screen.isMtEngineActive());
    }

    private static MotionEvent touch(long t, int action, MotionEvent.PointerProperties[] ids, float span) {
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
        File file = document("e");
        Screen screen = open(file).get();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(file.getParentFile())));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScreenThatFailsBeforeItsDialogsCloses() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void openNewDocumentWritesACopyThatTheScreenThenShows() throws Exception {
        File file = document("c");
        Screen screen = open(file).get();
        screen.getMenuItemAction().openNewDocument(screen.documentUri, "note.txt", file.getParent());
        File copy = new File(file.getParent(), "note-1.txt");
        for (int i = 0; i < 100 && !Uri.fromFile(copy).equals(screen.documentUri); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Uri.fromFile(copy), screen.documentUri);
        assertEquals("c!", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void outOfMemoryAndUnsupportedFormatCloseTheScreenOnOk() throws Exception {
        Screen screen = open(document("o")).get();
        screen.showOomDialog();
        android.app.AlertDialog oom = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(oom.isShowing());
        oom.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        screen = open(document("f")).get();
        screen.showFormatNotSupported();
        android.app.AlertDialog format = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This format is not supported.", shadowOf(format).getMessage().toString());
        format.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOspEventBroadcastsTheStoredAction() throws Exception {
        QuickofficeFileManager.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(unnamed.DocumentController.OSP_ACTION, "test.OSP").commit();
        Screen screen = open(document("b")).get();
        screen.onOSPEvent(1, 0);
        assertEquals("test.OSP", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
    }
}
