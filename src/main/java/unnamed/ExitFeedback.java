package unnamed;

import android.content.Intent;

/**
 * The message a closed screen leaves for the launcher to show ("exitFeedback"), or null.
 */
public class ExitFeedback {
    public static String fromIntent(Intent data) {
        return data == null ? null : data.getStringExtra("exitFeedback");
    }
}
