/*
 * Tests how the launcher routes its requests, using Robolectric. Each test builds the launcher
 * from an intent, takes the requests it started for a result one at a time, and checks each one's
 * request code and target class. It then feeds a result back through the shadow to trigger the
 * next step. The launcher's state carries over between these results within one test: a picker
 * result starts a document screen, and a screen result either shows the picker again or ends the
 * launcher with a result of its own.
 */
package com.qo.android.quickoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QuickofficeDispatcherBaseTest {

    /**
     * setup() runs create, start and resume, so the launcher's start-up routing has already issued
     * its first request when this returns.
     */
    private static QuickofficeDispatcherBase launch(Intent intent) {
        return Robolectric.buildActivity(QuickofficeDispatcherBase.class, intent).setup().get();
    }

    /**
     * Each call removes one request from the shadow's queue, so calls must follow the order in
     * which the launcher made its requests. The started request is returned so the caller can read
     * its extras and reply to it.
     */
    private static IntentForResult next(Activity activity, int requestCode, String screen) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The target is compared by class name as a string, taken from the intent's component.
        assertEquals(screen, started.intent.getComponent().getClassName());
        return started;
    }

    /**
     * Builds the picker's reply: the "output" extra holds a one-element String array with the
     * chosen path.
     */
    private static Intent picked(String path) {
        return new Intent().putExtra("output", new String[] { path });
    }

    @Test
    public void mainAsksForThePickerThenOpensThePickedFile() {
        // A main intent carries no data, so the launcher opens the picker under request code 1,
        // marked as a first launch and offered a list of extensions.
        QuickofficeDispatcherBase launcher = launch(new Intent(Intent.ACTION_MAIN));
        IntentForResult picker = next(launcher, 1, "com.qo.android.htc.HTCFileManager");
        assertTrue(picker.intent.getBooleanExtra("firstLaunch", false));
        assertTrue(picker.intent.getStringArrayListExtra("types").contains(".xlsx"));

        // The ".xlsx" extension selects the sheet screen. That screen gets the path three ways: as
        // a file Uri, as the OOXML spreadsheet MIME type, and as the raw path in "document".
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, picked("/sdcard/a.xlsx"));
        IntentForResult screen = next(launcher, 2, "com.qo.android.quicksheet.Quicksheet");
        assertEquals(Uri.fromFile(new File("/sdcard/a.xlsx")), screen.intent.getData());
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", screen.intent.getType());
        assertEquals("/sdcard/a.xlsx", screen.intent.getStringExtra("document"));
    }

    @Test
    public void viewOpensTheFileOnItsScreen() {
        // A view intent that already carries a file skips the picker, and the screen opens under
        // request code 3 rather than 2.
        QuickofficeDispatcherBase launcher = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/sdcard/b.docx"))));
        IntentForResult screen = next(launcher, 3, "com.qo.android.quickword.Quickword");
        assertEquals("/sdcard/b.docx", screen.intent.getStringExtra("document"));
    }

    @Test
    public void getContentReturnsThePickedFileAndItsType() {
        // The controller is built without setup so that the calling package can be set before
        // onCreate reads it.
        ActivityController<QuickofficeDispatcherBase> controller =
                Robolectric.buildActivity(QuickofficeDispatcherBase.class, new Intent(Intent.ACTION_GET_CONTENT));
        shadowOf(controller.get()).setCallingPackage("other.app");
        QuickofficeDispatcherBase launcher = controller.setup().get();
        IntentForResult picker = next(launcher, 1, "com.qo.android.htc.HTCFileManager");
        assertTrue(picker.intent.getBooleanExtra("modeExternalPicker", false));

        // Under GET_CONTENT the pick is not opened on a screen. The launcher sets an OK result
        // with the file Uri and the PDF MIME type, then finishes.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, picked("/sdcard/c.pdf"));
        Intent result = shadowOf(launcher).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
        assertEquals(Uri.parse("file:///sdcard/c.pdf"), result.getData());
        assertEquals("application/pdf", result.getType());
        assertTrue(launcher.isFinishing());

        // a request that asks for no result has no calling package
        picker = next(launch(new Intent(Intent.ACTION_GET_CONTENT)), 1, "com.qo.android.htc.HTCFileManager");
        assertTrue(picker.intent.getBooleanExtra("modeExternalPicker", false));
    }

    @Test
    public void screenResultsReopenShowFeedbackAndComplete() {
        QuickofficeDispatcherBase launcher = launch(new Intent(Intent.ACTION_MAIN));
        IntentForResult picker = next(launcher, 1, "com.qo.android.htc.HTCFileManager");
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, picked("/sdcard/a.docx"));
        IntentForResult screen = next(launcher, 2, "com.qo.android.quickword.Quickword");

        // Result code 4 carries two extras: a feedback text, shown as a toast, and a new document
        // path. The ".pptx" extension of that path sends it to the presentation screen, again
        // under code 2.
        shadowOf(launcher).receiveResult(screen.intent, 4,
                new Intent().putExtra("exitFeedback", "Saved").putExtra("documentPath", "/sdcard/d.pptx"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        screen = next(launcher, 2, "com.qo.android.quickpoint.Quickpoint");

        // closing the screen shows the picker again
        shadowOf(launcher).receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent());
        picker = next(launcher, 1, "com.qo.android.htc.HTCFileManager");

        // A ".pdf" pick routes to the PDF screen.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, picked("/sdcard/e.pdf"));
        screen = next(launcher, 2, "com.qo.android.quickpdf.Quickpdf");
        Intent handedOn = new Intent().putExtra("exitFeedback", "Sent");
        // RESULT_FIRST_USER from a screen is not handled as a reopen. The launcher passes the
        // screen's result code and data back as its own result and finishes.
        shadowOf(launcher).receiveResult(screen.intent, Activity.RESULT_FIRST_USER, handedOn);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(launcher).getResultCode());
        // Intent does not override equals, so this checks that the very intent received is the one
        // handed on.
        assertEquals(handedOn, shadowOf(launcher).getResultIntent());
        assertTrue(launcher.isFinishing());
    }
}
