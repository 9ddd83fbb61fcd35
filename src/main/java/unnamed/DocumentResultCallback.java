package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.qo.logger.Log;

/**
 * Completion of a document screen that returned RESULT_FIRST_USER: the launcher hands that result
 * on to its own caller and closes.
 */
public class DocumentResultCallback implements Runnable {
    private final Activity dispatcher;
    private final String filePath;
    private final Intent data;

    public DocumentResultCallback(Activity dispatcher, String filePath, Intent data) {
        this.dispatcher = dispatcher;
        this.filePath = filePath;
        this.data = data;
    }

    @Override
    public void run() {
        Log.debug("QO dispatch: document result for " + filePath);
        dispatcher.setResult(Activity.RESULT_FIRST_USER, data);
        dispatcher.finish();
    }
}
