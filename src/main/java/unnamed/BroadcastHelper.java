package unnamed;

import android.content.Context;
import android.content.Intent;

public class BroadcastHelper {

    /** Broadcasts an intent with the given action. */
    public static void send(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }
}
