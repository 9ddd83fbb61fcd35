package unnamed;

/**
 * Keeps one char buffer for reuse, so measuring and drawing lines does not allocate each time.
 */
public class CharArrayPool {
    private static char[] cached;

    public static synchronized char[] obtain(int length) {
        char[] buffer = cached;
        cached = null;
        if (buffer == null || buffer.length < length) {
            buffer = new char[ArrayGrowth.growSize(length)];
        }
        return buffer;
    }

    public static synchronized void recycle(char[] buffer) {
        if (cached == null || buffer.length > cached.length) {
            cached = buffer;
        }
    }
}
