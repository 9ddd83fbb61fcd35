package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A byte array stream whose live array can be read.
 */
public class BufferOutputStream extends ByteArrayOutputStream {
    public BufferOutputStream(int size) {
        super(size);
    }

    public byte[] getBuffer() {
        return buf;
    }
}
