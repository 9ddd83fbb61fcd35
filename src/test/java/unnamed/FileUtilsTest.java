/*
 * Robolectric tests of FileUtils static helpers. They cover name and extension handling, MIME
 * lookups, display paths for storage roots, icons, file-name checks with their alert, sorting, and
 * moving a file together with its list item and media index entry. Before each test FileUtils gets
 * its provider, storage names and icons. One test empties two private static caches through
 * reflection so lookups start from an empty state.
 */
package unnamed;

import static com.qo.android.quickcommon.SharedDocuments.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.qo.android.quickoffice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private Context context;

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        FileUtils.setProvider(new FileTypeProvider(context));
        FileUtils.initStorageNames(context);
        FileUtils.loadIcons(context);
    }

    @Test
    public void namesTypesAndPaths() {
        // The extension keeps its dot and comes back lower-cased.
        assertEquals(".docx", FileUtils.getExtension("/a/Report.DOCX"));
        // Only the last extension is removed.
        assertEquals("a.tar", FileUtils.removeExtension("a.tar.gz"));
        // The lookup ignores case, and an unknown extension maps to application/octet-stream.
        assertEquals("application/pdf", FileUtils.getMimeType("x.PDF"));
        assertEquals("application/octet-stream", FileUtils.getMimeType("x.qqq"));
        assertEquals(Arrays.asList(".doc", ".dot"), FileUtils.getExtensionsForMime(context, "application/msword"));
        assertTrue(FileUtils.isSpreadsheet(".xlsx"));
        // Each : and ? becomes a space, so "a:b?.txt" turns into "a b .txt".
        assertEquals("a b .txt", FileUtils.replaceIllegalChars("a:b?.txt"));

        // storagePaths[1] is the memory card root. toDisplayPath swaps it for "Memory card" and
        // getRealPath swaps it back.
        String onCard = FileUtils.storagePaths[1] + "/docs/a.doc";
        String shown = FileUtils.toDisplayPath(onCard);
        assertEquals("Memory card/docs/a.doc", shown);
        assertEquals(onCard, FileUtils.getRealPath(shown));
    }

    @Test
    public void iconsFollowTheTypeAndOtherTypesGetTheUnknownIcon() throws Exception {
        // as in a new process, the MIME types are asked for before any icon
        Field icons = FileUtils.class.getDeclaredField("iconCache");
        Field mimes = FileUtils.class.getDeclaredField("mimeMappings");
        // Both fields are static, so get(null) reads them. Once they are emptied, the next calls
        // must fill them again.
        icons.setAccessible(true);
        mimes.setAccessible(true);
        ((Map<?, ?>) icons.get(null)).clear();
        ((List<?>) mimes.get(null)).clear();
        assertEquals(Arrays.asList(".doc", ".dot"), FileUtils.getExtensionsForMime(context, "application/msword"));
        // With the MIME list refilled first, a .docx still gets the doc drawable and an unknown
        // extension gets the unknown one.
        assertEquals(R.drawable.doc, shadowOf(FileUtils.getFileIcon(context, null, "a.docx")).getCreatedFromResId());
        assertEquals(R.drawable.unknown, shadowOf(FileUtils.getFileIcon(context, null, "a.qqq")).getCreatedFromResId());
        // a known MIME type that no app opens
        assertTrue(FileUtils.isUnknownType(context, "a.mp3"));
        assertFalse(FileUtils.isUnknownType(context, "a.pdf"));
    }

    @Test
    public void fileNameCheckShowsWhatIsWrong() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileUtils.validateFileName(activity, "Report.doc"));
        // A rejected name shows an alert naming the bad character and returns false.
        assertFalse(FileUtils.validateFileName(activity, "a:b.doc"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The name may not contain :", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A reserved device name and a name that is only a space before the extension are refused
        // too.
        assertFalse(FileUtils.validateFileName(activity, "con"));
        assertFalse(FileUtils.validateFileName(activity, " .doc"));
    }

    @Test
    public void sortsAndMovesFiles() throws IOException {
        File dir = context.getFilesDir();
        File big = file(dir, "a.doc", 3);
        File small = file(dir, "b.txt", 1);
        File[] list = { big, small };
        // b.txt has 1 byte and a.doc has 3. Here mode 1 unreversed and mode 0 reversed both put
        // b.txt first.
        assertArrayEquals(new File[] { small, big }, FileUtils.sortFiles(1, list, false, dir));
        assertArrayEquals(new File[] { small, big }, FileUtils.sortFiles(0, list, true, dir));

        FileItem from = new FileItem(small.getPath());
        FileItem to = new FileItem(new File(dir, "c.txt").getPath());
        FileListView view = new FileListView(context);
        view.refresh(from.getPath(), false);
        MediaIndex.getInstance().addToIndex(from.getPath(), context);
        // moveFile takes the list view and a watcher along with the two items. On success the
        // target appears in the list.
        assertTrue(FileUtils.moveFile(from, view, to, context, new DocumentActionHelperTest.Watcher(), false));
        assertTrue(to.exists() && !from.exists());
        assertTrue(Arrays.asList(view.getItemAtPosition(0), view.getItemAtPosition(1)).contains(to));
        // a move into a folder that is not there fails, and the file keeps its list item and index entry
        FileItem nowhere = new FileItem(new File(dir, "none/c.txt").getPath());
        assertFalse(FileUtils.moveFile(to, view, nowhere, context, new DocumentActionHelperTest.Watcher(), false));
        assertTrue(to.exists() && Arrays.asList(view.getItemAtPosition(0), view.getItemAtPosition(1)).contains(to));
        // true here shows that the index entry followed the first move to c.txt's path and stayed
        // after the failed one.
        assertTrue(MediaIndex.getInstance().removeFromIndex(to.getPath(), context));
    }
}
