package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * What a document's Uri tells: whether it names a file (a file: Uri or a plain path), and the name
 * that a content provider gives it.
 */
public class ContentUriHelper {
    public static boolean isFileUri(Uri uri) {
        return uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }

    /** The display name, or "" when the provider gives none. */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (RuntimeException e) {
            // a provider that cannot say gives no name
        }
        return name == null ? "" : name;
    }
}
