package unnamed;

import android.os.Bundle;

/**
 * The extras the launcher was started with, kept for the rest of the program.
 */
public class LaunchOptions {
    private static Bundle options = new Bundle();

    public static void load(Bundle extras) {
        options = extras == null ? new Bundle() : new Bundle(extras);
    }
}
