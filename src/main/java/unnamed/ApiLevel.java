/*
 * Returns the running device's Android SDK level from Build.VERSION.
 */
package unnamed;

import android.os.Build;

public class ApiLevel {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
