/*
 * Wraps BufferedOutputStream and adds to a running count only after each write returns, so bytes
 * of a write that throws are not counted; the count includes bytes still buffered and not yet
 * flushed.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered stream that counts the bytes written through it.
 */
public class SizeTrackingStream extends BufferedOutputStream {
    private long bytesWritten;

    public SizeTrackingStream(OutputStream out, int bufferSize) {
        super(out, bufferSize);
    }

    @Override
    public synchronized void write(int b) throws IOException {
        super.write(b);
        bytesWritten++;
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        bytesWritten += len;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }
}
