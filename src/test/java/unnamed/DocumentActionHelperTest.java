/*
 * Robolectric tests of DocumentActionHelper, built fresh for each test on a plain activity, with
 * documents written under external storage by SharedDocuments.file. Each test calls a helper
 * method and then reads what followed: the activity or intent it started, the latest dialog, a
 * result set on the activity, or the events a Watcher recorded. Work that ends off the test thread
 * is awaited with waitUntil on something the test can see, such as an emptied selection or a
 * received message. Watcher and Pages are minimal FileWatcher and INavigable implementations that
 * keep what they are told.
 */
package unnamed;

import static com.qo.android.quickcommon.SharedDocuments.file;
import static com.qo.android.quickcommon.SharedDocuments.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.htc.HTCProperties;
import com.qo.android.quickcommon.INavigable;
import com.qo.android.quickoffice.QuickofficeDispatcherBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentActionHelperTest {
    private Activity activity;
    private DocumentActionHelper helper;
    private File root;

    /**
     * Each test starts with FileUtils given a type provider, storage names and icons. root is the
     * external storage directory where test files are written.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new DocumentActionHelper(activity);
        root = Environment.getExternalStorageDirectory();
        FileUtils.setProvider(new FileTypeProvider(activity));
        FileUtils.initStorageNames(activity);
        FileUtils.loadIcons(activity);
    }

    /**
     * Each call takes the next intent the activity started, so successive calls read the starts in
     * the order they happened.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A file list that remembers what it is told. */
    static class Watcher implements FileWatcher {
        /**
         * Holds "action <name> <menu id>" and "removed <path>" strings in the order the helper
         * reports them.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The selection the helper reads; the delete test waits for it to become empty.
         */
        final List selected = new ArrayList();

        public List getSelectedItems() {
            return selected;
        }

        /**
         * Ignoring a file and refreshing do nothing here, so only actions and removals leave a
         * trace.
         */
        public void ignore(File file) {
        }

        public void refresh() {
        }

        public void onFileAction(File file, int menuItemId) {
            events.add("action " + file.getName() + " " + menuItemId);
        }

        public void onFileRemoved(File file) {
            events.add("removed " + file.getPath());
        }
    }

    @Test
    public void newDocumentFromTheTemplateIsOpenedByTheLauncher() throws Exception {
        // Started with MAIN, the launcher first starts a file picker for a result. Answering it
        // with an output array holding old.xlsx makes the launcher start a second activity for a
        // result, and the test supplies that activity's answer from the helper.
        QuickofficeDispatcherBase launcher = Robolectric.buildActivity(QuickofficeDispatcherBase.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("output", new String[] { file(root, "old.xlsx", 1).getPath() }));
        IntentForResult screen = shadowOf(launcher).getNextStartedActivityForResult();

        // With the new_document_2007 label, setResultAndFinish creates New document.docx in root
        // and sets the activity's result. That result is fed back as the second activity's answer.
        DocumentActionHelper.setResultAndFinish(activity.getString(ResourceHelper.getStringId("new_document_2007")),
                activity, root.getPath());
        File made = new File(root, "New document.docx");
        assertTrue(made.length() > 0);
        shadowOf(launcher).receiveResult(screen.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The launcher then opens the new file in Quickword, passing its path as document and the
        // folder as documentNew.
        Intent opened = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.qo.android.quickword.Quickword", opened.getComponent().getClassName());
        assertEquals(made.getPath(), opened.getStringExtra("document"));
        assertEquals(root.getPath(), opened.getStringExtra("documentNew"));
    }

    @Test
    public void propertiesScreenShowsTheDocumentsProperties() throws Exception {
        // Author "Ann", an empty second text and a 2048-byte file, which the screen shows as
        // "Size=2 KB".
        helper.processProperties(Uri.fromFile(file(root, "b.docx", 2048)), "Ann", "", "b.docx");
        Intent intent = started();
        HTCProperties screen = Robolectric.buildActivity(HTCProperties.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // Heading rows such as Location and Properties have no value view, so they are written
            // as their label alone.
            TextView value = (TextView) row.findViewById(ResourceHelper.getViewId("value"));
            rows.append(((TextView) row.findViewById(ResourceHelper.getViewId("label"))).getText())
                    .append(value == null ? "" : "=" + value.getText()).append(';');
        }
        assertTrue(rows.toString(), rows.toString().matches("Location;Path=.*/b.docx;Name=b.docx;Properties;"
                + "Last modified=.+;Size=2 KB;Author=Ann;"));
        screen.findViewById(ResourceHelper.getViewId("okBtn")).performClick();
        assertTrue(screen.isFinishing());

        // With searchEnabled, a search request is accepted and sets RESULT_FIRST_USER as the
        // result code.
        screen = Robolectric.buildActivity(HTCProperties.class, intent.putExtra("searchEnabled", true)).setup().get();
        assertTrue(screen.onSearchRequested());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
    }

    @Test
    public void aboutShowsTheCopyrightUntilAKey() {
        helper.showAboutDialog();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Office document viewer",
                ((TextView) about.findViewById(ResourceHelper.getViewId("corporation"))).getText().toString());
        // Releasing the back key closes the about dialog.
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(about.isShowing());
    }

    @Test
    public void helpRegisterAndUpdatesOpenTheirAddresses() {
        helper.openHelp();
        helper.openRegister();
        helper.checkForUpdates(null);
        // startAction with the menu_help key opens the same help page as openHelp. Each address
        // carries version and lang query parameters.
        helper.startAction(activity, "menu_help");
        for (String page : new String[] { "help", "updates", "register", "help" }) {
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.example.com/" + page + "?version=1.0&lang=en", view.getDataString());
        }
    }

    @Test
    public void deleteAsksThenDeletesAndListsTheFolderAgain() throws Exception {
        // c.docx is indexed and selected for deletion. d.docx is a second file, so the folder
        // still lists something afterwards.
        FileItem doc = new FileItem(file(root, "c.docx", 1).getPath());
        file(root, "d.docx", 1);
        MediaIndex.getInstance().addToIndex(doc.getPath(), activity);
        FileListView listView = new FileListView(activity);
        Watcher watcher = new Watcher();
        watcher.selected.add(doc);
        helper.deleteFiles(new ArrayList(Arrays.asList(doc)), listView, watcher);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete c.docx?", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete finishes off the test thread, and the watcher's emptied selection is the sign
        // the test waits for.
        waitUntil(() -> watcher.selected.isEmpty());
        assertFalse(doc.exists());
        assertTrue(listView.getCount() > 0);
        // false here shows that the delete already took c.docx out of the index.
        assertFalse(MediaIndex.getInstance().removeFromIndex(doc.getPath(), activity));
    }

    @Test
    public void fileActionsListMenuRemovalAndImport() throws Exception {
        Watcher watcher = new Watcher();
        // An existing file leads to onFileAction with menu id 0. A missing one, gone.docx, is
        // reported through onFileRemoved instead.
        helper.showFileAction(new ExtendedFile(file(root, "e.docx", 1).getPath()), new FileListView(activity), watcher);
        helper.showFileAction(new ExtendedFile(new File(root, "gone.docx").getPath()), new FileListView(activity), watcher);
        helper.showView(7, new File("f.doc"), watcher);
        // removeFile is given a display path but reports the real path under root.
        helper.removeFile(FileUtils.toDisplayPath(new File(root, "g.doc").getPath()), watcher);
        assertEquals(Arrays.asList("action e.docx 0", "removed " + new File(root, "gone.docx").getPath(),
                "action f.doc 7", "removed " + new File(root, "g.doc").getPath()), watcher.events);

        FileListView listView = new FileListView(activity);
        file(root, "big.xls", 900);
        listView.refresh(new File(root, "big.xls").getPath(), false);
        helper.showFileListMenu(listView);
        // Choosing the menu's second item leaves the 900-byte big.xls as the last list item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("big.xls", ((File) listView.getItemAtPosition(listView.getCount() - 1)).getName());

        final Message[] told = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, since the one handed to handleMessage is
                // recycled once it returns.
                told[0] = Message.obtain(msg);
            }
        };
        // processUri reports through the handler: the message has what 49 and, as obj, the path of
        // a file holding the shared document's 3 bytes.
        helper.processUri(Uri.fromFile(file(root, "shared.docx", 3)), "shared.docx", handler);
        waitUntil(() -> told[0] != null);
        assertEquals(49, told[0].what);
        assertEquals(3, new File((String) told[0].obj).length());
    }

    @Test
    public void fileManagerShowsThePicker() {
        helper.showFileManager(activity);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started with request code 1 and offers only the .pdf type.
        assertEquals(1, picker.requestCode);
        assertEquals("com.qo.android.htc.HTCFileManager", picker.intent.getComponent().getClassName());
        assertEquals(Arrays.asList(".pdf"), picker.intent.getStringArrayListExtra("types"));
    }

    /** A screen of five pages, on page 2. */
    public static class Pages extends Activity implements INavigable {
        /**
         * Starts on page 2 of 5, so the go-to field opens holding "2".
         */
        int page = 2;

        public int getMaxNavigationNumber() {
            return 5;
        }

        public int getNavigationType() {
            return 0;
        }

        public int getCurrentNumber() {
            return page;
        }

        public void goTo(int number) {
            page = number;
        }
    }

    @Test
    public void goToMovesToTheTypedPageWithinTheDocument() {
        Pages pages = Robolectric.buildActivity(Pages.class).setup().get();
        new DocumentActionHelper(pages).showGoToDialog(pages);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView number = (TextView) dialog.findViewById(ResourceHelper.getViewId("goto_page"));
        assertEquals("2", number.getText().toString());
        assertEquals("Pages:  5", ((TextView) dialog.findViewById(ResourceHelper.getViewId("total_pages"))).getText().toString());
        // Clearing the field disables OK, so an empty number cannot be submitted.
        number.setText("");
        assertFalse(dialog.findViewById(ResourceHelper.getViewId("ok_btn")).isEnabled());
        // "0042" reads as 42, past the last page, so goTo receives 5, the maximum, and the dialog
        // then closes.
        number.setText("0042");
        dialog.findViewById(ResourceHelper.getViewId("ok_btn")).performClick();
        assertEquals(5, pages.page);
        assertFalse(dialog.isShowing());
    }
}
