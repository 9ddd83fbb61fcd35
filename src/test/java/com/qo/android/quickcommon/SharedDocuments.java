package com.qo.android.quickcommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickword.Quickword;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import shell.DeviceShell;

/**
 * What the tests share: a file of a size, a document that another app shares, the word screen opening a document,
 * the choices of a dialog, the waits for work on other threads, and the screen as drawn.
 */
public class SharedDocuments {
    /** A file of that many zero bytes at the path under the folder. */
    public static File file(File folder, String path, int size) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** A test resource that another app shares by a content Uri under the given name, as a mail attachment. */
    public static Uri share(final String resource, String name) {
        return DeviceShell.share(Uri.parse("content://mail/attachment/" + name), name,
                () -> SharedDocuments.class.getResourceAsStream(resource));
    }

    /** Opens the document on the word screen as the launcher's DocumentController does, and waits until it is shown or an error is. */
    public static Quickword openWord(Uri uri, Intent intent) throws InterruptedException {
        StorageHelper.initStorage(RuntimeEnvironment.getApplication(), "qo", false);
        Quickword screen = Robolectric.buildActivity(Quickword.class, intent.setAction(Intent.ACTION_VIEW).setData(uri)
                .putExtra("document", "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString())).setup().get();
        waitUntil(() -> screen.documentLoaded || ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Runs the main looper, as work on other threads posts to it, until the condition holds: ten seconds at most. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the screen, saving on its loader's thread, asks for the save screen. */
    public static IntentForResult saveRequest(Activity screen) throws InterruptedException {
        IntentForResult[] request = new IntentForResult[1];
        waitUntil(() -> (request[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        return request[0];
    }

    /** The view as the screen draws it. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The number of the bitmap's pixels in the colour. */
    public static int count(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    /** The list of a dialog's choices. */
    public static ListView choices(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = choices(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
