package com.qo.android.quickword;

import static com.qo.android.quickcommon.SharedDocuments.choices;
import static com.qo.android.quickcommon.SharedDocuments.count;
import static com.qo.android.quickcommon.SharedDocuments.draw;
import static com.qo.android.quickcommon.SharedDocuments.openWord;
import static com.qo.android.quickcommon.SharedDocuments.saveRequest;
import static com.qo.android.quickcommon.SharedDocuments.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.htc.widget.SearchBoxView;
import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.SharedDocuments;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SearchHistoryDialog;
import unnamed.TextSearch;

/** Search on the word screen, with formatted.docx (see WordScreenTest), and leaving a new document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordSearchAndDiscardTest {
    private Quickword quickword;
    private SearchHistoryDialog bar;
    private EditText field;

    /** The search bar, opened by the menu's search. */
    private void openBar() {
        quickword.onOptionsItemSelected(new RoboMenuItem(ResourceHelper.getMenuItemId("menu_quickword_search")));
        bar = (SearchHistoryDialog) quickword.getWindowInsets();
        assertTrue(bar.isShowing());
        field = ((SearchBoxView) bar.findViewById(ResourceHelper.getViewId("dlg_search_edit_field"))).getTextField();
    }

    private void search(String text) {
        field.setText(text);
        bar.searchBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int countPixels(int color) {
        return count(draw(Quickword.getPageView(quickword)), color);
    }

    @Test
    public void searchesMarksAndMovesThroughTheHitsAndKeepsTheHistory() throws Exception {
        quickword = WordScreenTest.open("/word/formatted.docx", "document.docx");
        openBar();
        TextSearch state = quickword.getTextSearch();
        search("LINE");
        // "Centered line\nsecond line" on page 2: the first hit is current, the other marked
        assertTrue(state.isActive());
        assertEquals(2, state.getCurrentPage());
        assertEquals(Arrays.asList(9, 21), state.getOffsets());
        assertEquals(0, state.getCurrentIndex());
        assertEquals(View.VISIBLE, bar.nextBtn.getVisibility());
        assertTrue(countPixels(0xFFFF9900) > 50);
        assertTrue(countPixels(0x80FFFF00) > 50);

        bar.nextBtn.performClick();
        assertEquals(1, state.getCurrentIndex());
        // on to the "lines" of the long paragraph, and back round the end to its last
        bar.nextBtn.performClick();
        assertEquals(3, state.getCurrentPage());
        assertEquals(0, state.getCurrentIndex());
        bar.prevBtn.performClick();
        bar.prevBtn.performClick();
        bar.prevBtn.performClick();
        assertEquals(3, state.getCurrentPage());
        assertEquals(state.getOffsets().size() - 1, state.getCurrentIndex());

        // a hit below the screen is scrolled to
        search("break");
        assertEquals(5, state.getCurrentPage());
        assertTrue(Quickword.getPageView(quickword).getScrollPosition().getPage() >= 3);

        // Back closes the bar and ends the search; the history offers the searches as one types
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bar.isShowing());
        assertFalse(state.isActive());
        assertEquals(new ArrayList<>(Arrays.asList("LINE", "break")),
                StorageHelper.readObjectFromFile("search_attempts_qw.dat", quickword));
        openBar();
        field.setText("l");
        shadowOf(Looper.getMainLooper()).idle();
        View list = bar.findViewById(ResourceHelper.getViewId("dlg_search_list_view"));
        assertEquals(View.VISIBLE, list.getVisibility());
        // the search's progress closes on a timer's thread: it is let close before the next test
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHitAcrossStylesIsMarkedAWordNowhereEndsTheSearchAndASavedDocumentIsLeftAtOnce() throws Exception {
        quickword = WordScreenTest.open("/word/formatted.docx", "document.docx");
        openBar();
        TextSearch state = quickword.getTextSearch();
        // "bold italic" runs over a bold, a plain and an italic piece: all of it is marked
        search("bold italic");
        assertEquals(1, state.getCurrentPage());
        assertTrue(countPixels(0xFFFF9900) > 200);
        // the same word in another case goes on, round the end to the only hit
        search("Bold Italic");
        assertEquals(1, state.getCurrentPage());
        assertEquals(0, state.getCurrentIndex());
        search("nowhere");
        assertFalse(state.isActive());
        assertEquals(-1, state.getCurrentPage());
        assertEquals(0, countPixels(0xFFFF9900) + countPixels(0x80FFFF00));
        bar.dismiss();
        assertEquals(new ArrayList<>(Arrays.asList("bold italic", "nowhere")),
                StorageHelper.readObjectFromFile("search_attempts_qw.dat", quickword));

        quickword.onBackPressed();
        assertTrue(quickword.isFinishing());
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the document with the choice, and waits for the save screen that it asks for. */
    private IntentForResult leave(int choice) throws Exception {
        quickword.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save", choices(dialog.getWindow().getDecorView()).getAdapter().getItem(1).toString());
        shadowOf(choices(dialog.getWindow().getDecorView())).performItemClick(choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return saveRequest(quickword);
    }

    @Test
    public void leavingANewOrSharedDocumentAsksToDiscardSaveOrSaveItAs() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "made");
        File made = new File(folder, "New document.docx");
        folder.mkdirs();
        Files.copy(RuntimeEnvironment.getApplication().getResources().openRawResource(ResourceHelper.getRawId("blank2007_docx")),
                made.toPath(), StandardCopyOption.REPLACE_EXISTING);
        quickword = openWord(Uri.fromFile(made), new Intent().putExtra("documentNew", folder.getPath()));
        assertTrue(quickword.documentLoaded);

        // Save writes the new document into its folder through the save screen, then closes the screen once the
        // saved message has shown for 3 seconds
        IntentForResult save = leave(1);
        assertEquals(5, save.requestCode);
        assertEquals(made.getPath(), save.intent.getStringExtra("com.quickoffice.android.DestinationUri"));
        assertFalse(quickword.isFinishing());
        shadowOf(quickword).receiveResult(save.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> quickword.isFinishing());
        assertTrue(quickword.isFinishing());

        // a document another app shares lives only there: Save As asks for a name
        Uri shared = SharedDocuments.share("/word/formatted.docx", "shared.docx");
        quickword = openWord(shared, new Intent());
        IntentForResult saveAs = leave(2);
        assertEquals(6, saveAs.requestCode);
        assertEquals("com.quickoffice.action.SAVE_FILE_AS", saveAs.intent.getAction());
        // the menu of a shared document offers Save, which writes it through the save screen
        RoboMenu options = new RoboMenu(quickword);
        quickword.onPrepareOptionsMenu(options);
        quickword.onOptionsItemSelected(options.findItem(ResourceHelper.getMenuItemId("menu_quickword_save")));
        assertEquals(5, saveRequest(quickword).requestCode);
    }
}
