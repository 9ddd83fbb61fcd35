package unnamed;

import com.qo.android.filesystem.StorageHelper;

/**
 * A 16 KiB scratch buffer for each thread.
 */
public class ThreadBuffer extends ThreadLocal<byte[]> {
    @Override
    protected byte[] initialValue() {
        return new byte[StorageHelper.THREAD_BUFFER_SIZE];
    }
}
