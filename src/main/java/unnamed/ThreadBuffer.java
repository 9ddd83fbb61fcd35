package unnamed;

/**
 * A 16 KiB scratch buffer for each thread.
 */
public class ThreadBuffer extends ThreadLocal<byte[]> {
    @Override
    protected byte[] initialValue() {
        return new byte[16 * 1024];
    }
}
