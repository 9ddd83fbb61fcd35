package unnamed;

import com.qo.android.filesystem.StorageHelper;

/**
 * Empties the temp storage in the background.
 */
public class StorageCleanerThread extends Thread {
    public StorageCleanerThread() {
        setDaemon(true);
    }

    @Override
    public void run() {
        StorageHelper.cleanup();
    }
}
