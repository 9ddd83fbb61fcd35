/*
 * Drives the file picker activity under Robolectric over three files on external storage. The
 * tests cover a launcher's pick request, saved sort preferences, and the folder extra together
 * with menu item 0. rows joins the list's items with commas, list takes the first child of the
 * content view, and picker builds and sets up the activity from an intent. Each test then compares
 * the rows shown, the result returned or the preferences written.
 */
package com.qo.android.htc;

import static com.qo.android.quickcommon.SharedDocuments.file;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qo.android.quickoffice.QuickofficeDispatcherBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HTCFileManagerTest {
    private File root;

    @Before
    public void files() throws IOException {
        root = Environment.getExternalStorageDirectory();
        // The sizes 40, 5 and 30 bytes let a size sort be seen. With sortType 1 and sortOrder 1
        // the expected rows run b.docx (40), a.xlsx (30), notes.txt (5), from largest to smallest.
        file(root, "b.docx", 40);
        file(root, "notes.txt", 5);
        file(root, "work/a.xlsx", 30);
    }

    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // A comma goes before every row but the first, so rows read as "a.xlsx,b.docx".
            text.append(i == 0 ? "" : ",").append(list.getItemAtPosition(i));
        }
        return text.toString();
    }

    private static ListView list(Activity picker) {
        // The list is assumed to be the first child of the content frame, so the picker's layout
        // must put it there.
        return (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static HTCFileManager picker(Intent intent) {
        return Robolectric.buildActivity(HTCFileManager.class, intent).setup().get();
    }

    @Test
    public void pickedDocumentIsOpenedByTheLauncher() {
        QuickofficeDispatcherBase launcher = Robolectric.buildActivity(QuickofficeDispatcherBase.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // The picker is built from the launcher's own request intent, so whatever that intent
        // carries decides the rows.
        HTCFileManager picker = picker(request.intent);
        ListView list = list(picker);
        // From the launcher, a.xlsx from the subfolder is listed with b.docx, and notes.txt is
        // left out.
        assertEquals("a.xlsx,b.docx", rows(list));

        // Position 1 is b.docx. Clicking it must end the picker with RESULT_OK.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is passed to the launcher by hand. The launcher then opens the word
        // screen with the file's path in the "document" extra.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        IntentForResult screen = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("com.qo.android.quickword.Quickword", screen.intent.getComponent().getClassName());
        assertEquals(new File(root, "b.docx").getPath(), screen.intent.getStringExtra("document"));
    }

    @Test
    public void sortSettingsAreKeptFromPickToPick() {
        // The preferences are written before the picker is built, so its first listing already
        // uses them.
        HTCFileManager.getQOPrefs(RuntimeEnvironment.getApplication()).edit().putInt("sortType", 1).putInt("sortOrder", 1)
                .commit();
        Intent intent = new Intent().putStringArrayListExtra("types", new ArrayList<>(Arrays.asList(".docx", ".xlsx", ".txt")));
        HTCFileManager picker = picker(intent);
        assertEquals("b.docx,a.xlsx,notes.txt", rows(list(picker)));

        // Menu item 1 changes the sort, and the rows return to name order: a, b, notes.
        shadowOf(picker).clickMenuItem(1);
        assertEquals("a.xlsx,b.docx,notes.txt", rows(list(picker)));
        list(picker).performItemClick(null, 2, 2);
        // Picking a file stores the sort in force, now 0 and 0 after the menu change, so the next
        // picker starts in that order.
        assertEquals(0, HTCFileManager.getQOPrefs(picker).getInt("sortType", -1));
        assertEquals(0, HTCFileManager.getQOPrefs(picker).getInt("sortOrder", -1));
    }

    @Test
    public void menuItemZeroShowsTheMemoryCard() {
        // The folder extra limits the first listing to the work subfolder, which holds only
        // a.xlsx.
        HTCFileManager picker = picker(new Intent().putExtra("folder", new File(root, "work").getPath()));
        assertEquals("a.xlsx", rows(list(picker)));
        // Menu item 0 lists the whole external storage, including the subfolder's file.
        shadowOf(picker).clickMenuItem(0);
        assertEquals("a.xlsx,b.docx,notes.txt", rows(list(picker)));
    }
}
