package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Starts the file picker screen for request 1 and reads the path it returns.
 */
public class FilePicker {
    private static final String PICKER = "com.qo.android.htc.HTCFileManager";

    /**
     * The picker gets the extras, the types it lists under "types" and "modeExternalPicker". A
     * launcher that was started as a new task opens it without an animation.
     */
    public static void start(Activity activity, ArrayList types, Bundle extras, boolean externalPicker, boolean newTask) {
        Intent intent = new Intent();
        intent.setClassName(activity, PICKER);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putStringArrayListExtra("types", types);
        intent.putExtra("modeExternalPicker", externalPicker);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The first path of the picker's "output" array, or null.
     */
    public static String getFilePath(Intent data) {
        String[] paths = data == null ? null : data.getStringArrayExtra("output");
        return paths == null || paths.length == 0 ? null : paths[0];
    }
}
