/*
 * Checks that ByteBackedInt keeps an int as four little-endian bytes at an offset in a caller's
 * array, and rejects a negative offset.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteBackedIntTest {

    @Test
    public void keepsTheIntLittleEndianAtItsOffset() {
        byte[] data = new byte[6];
        new ByteBackedInt(1, 0x12345678, data);
        // 0x12345678 at offset 1 fills indices 1 to 4, low byte first, and indices 0 and 5 stay
        // zero.
        assertArrayEquals(new byte[] {0, 0x78, 0x56, 0x34, 0x12, 0}, data);
        assertEquals(0x12345678, new ByteBackedInt(1, data).getValue());

        ByteBackedInt negative = new ByteBackedInt(2, data);
        negative.setValue(-2, data);
        assertEquals(-2, new ByteBackedInt(2, data).getValue());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void refusesANegativeOffset() {
        new ByteBackedInt(-1);
    }
}
