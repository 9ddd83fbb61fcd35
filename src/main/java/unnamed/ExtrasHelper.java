package unnamed;

import android.os.Bundle;

/**
 * Makes a screen's extras readable with the program's own classes.
 */
public class ExtrasHelper {
    public static void prepare(Bundle extras) {
        if (extras != null) {
            extras.setClassLoader(ExtrasHelper.class.getClassLoader());
        }
    }
}
