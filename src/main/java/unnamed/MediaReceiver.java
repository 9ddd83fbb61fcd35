/*
 * Finishes the document activity when an unmount or eject broadcast names storage whose path is a
 * prefix of the document's path.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Closes the document screen when the storage that holds its document is unmounted or ejected.
 */
public class MediaReceiver extends BroadcastReceiver {
    private final OfficeActivity activity;

    public MediaReceiver(OfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean gone = Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())
                || Intent.ACTION_MEDIA_EJECT.equals(intent.getAction());
        String storage = intent.getData() == null ? null : intent.getData().getPath();
        String document = activity.documentUri == null ? null : activity.documentUri.getPath();
        // For example, storage "/mnt/sdcard" and document "/mnt/sdcard/a.docx" close the screen; a
        // missing data Uri or document Uri does nothing.
        if (gone && storage != null && document != null && document.startsWith(storage)) {
            activity.finish();
        }
    }
}
