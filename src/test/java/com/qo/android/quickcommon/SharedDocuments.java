package com.qo.android.quickcommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the screen tests share: a document that another app shares, the choices of a dialog, and the wait for a save. */
public class SharedDocuments {
    /** A test resource that another app shares by a content Uri under the given name, as a mail attachment. */
    public static Uri share(final String resource, final String name) {
        Uri uri = Uri.parse("content://mail/attachment/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                () -> SharedDocuments.class.getResourceAsStream(resource));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return name;
            }

            @Override
            public void close() {
            }
        });
        return uri;
    }

    /** Runs the main looper until the screen, saving on its loader's thread, asks for the save screen. */
    public static IntentForResult saveRequest(Activity screen) throws InterruptedException {
        IntentForResult request = null;
        for (int i = 0; i < 200 && request == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(screen).getNextStartedActivityForResult();
        }
        return request;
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
