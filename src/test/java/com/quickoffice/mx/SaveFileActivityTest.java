/*
 * Robolectric tests of SaveFileActivity, driven only through launch intents and the views of the
 * dialog it shows. The save-as test starts the activity twice with one target name. The first save
 * writes the file. The second shows a confirmation and copies only after its positive button is
 * clicked. The in-place test passes a destination path instead of an action and expects the copy
 * to finish during setup. Each source document has a chosen byte count, and the target's length
 * shows which source reached it.
 */
package com.quickoffice.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.SharedDocuments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import unnamed.FileTypeProvider;
import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class SaveFileActivityTest {
    /**
     * Writes written.docx with size bytes into the app cache directory. Both saves in the first
     * test use this name, so only the size tells their copies apart.
     */
    private static File source(int size) throws IOException {
        return SharedDocuments.file(RuntimeEnvironment.getApplication().getCacheDir(), "written.docx", size);
    }

    /**
     * Starts the save-as action with the source path and original name, and checks that the name
     * field opens holding that name. It then types the new name and clicks save; the caller reads
     * the result or the next dialog from the returned activity.
     */
    private static Activity saveAs(File source, String name, String typed) {
        Intent intent = new Intent("com.quickoffice.action.SAVE_FILE_AS")
                .putExtra("com.quickoffice.android.SourceUri", source.getPath())
                .putExtra("com.quickoffice.android.OriginalFileName", name);
        Activity screen = Robolectric.buildActivity(SaveFileActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView field = (TextView) dialog.findViewById(ResourceHelper.getViewId("file_name"));
        assertEquals(name, field.getText().toString());
        field.setText(typed);
        dialog.findViewById(ResourceHelper.getViewId("save_btn")).performClick();
        return screen;
    }

    @Before
    public void storage() {
        FileUtils.setProvider(new FileTypeProvider(RuntimeEnvironment.getApplication()));
        FileUtils.initStorageNames(RuntimeEnvironment.getApplication());
    }

    @Test
    public void saveAsWritesUnderTheTypedNameAndAsksBeforeReplacing() throws IOException {
        // The typed name has a space at each end. The expected path, data URI and saveAsName extra
        // all use it trimmed to "plan b.docx", with the inner space kept.
        File target = new File(StorageHelper.getDefaultDirectory(), "plan b.docx");
        Activity screen = saveAs(source(7), "plan.docx", " plan b.docx ");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Uri.fromFile(target), shadowOf(screen).getResultIntent().getData());
        assertEquals("plan b.docx", shadowOf(screen).getResultIntent().getStringExtra("com.quickoffice.mx.saveAsName"));
        assertEquals(7, target.length());

        // The name now exists, so saving a 9-byte source asks first, and until the answer the file
        // keeps the 7 bytes of the first save.
        screen = saveAs(source(9), "plan.docx", "plan b.docx");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(7, target.length());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted to the main looper before the length is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, target.length());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveInPlaceCopiesTheWrittenDocumentToItsFile() throws IOException {
        File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs/a.docx");
        Intent intent = new Intent().putExtra("com.quickoffice.android.SourceUri", source(5).getPath())
                .putExtra("com.quickoffice.android.DestinationUri", dest.getPath());
        // No dialog is involved here: with a destination extra, the activity has copied the file
        // and set RESULT_OK by the end of setup.
        Activity screen = Robolectric.buildActivity(SaveFileActivity.class, intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(5, dest.length());
    }
}
