package unnamed;

import java.io.ByteArrayInputStream;

/**
 * A byte array stream over a given array, which can be read and rewound (reset) to its start.
 */
public class BufferInputStream extends ByteArrayInputStream {
    public BufferInputStream(byte[] buffer) {
        super(buffer);
    }

    public byte[] getBuffer() {
        return buf;
    }
}
