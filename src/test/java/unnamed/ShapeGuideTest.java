/*
 * Checks ShapeGuide on two eight-byte records that differ only in their first two bytes: with the
 * flag bits set, the first two arguments print differently in toString than with them clear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShapeGuideTest {

    @Test
    public void decodesFormulaCodedArguments() {
        // flags 0xE001: operator 1 (prod), all three arguments formula-coded
        ShapeGuide guide = new ShapeGuide(new byte[] {0x01, (byte) 0xE0, 0x49, 0x01, 0x05, 0x04, 0x10, 0x00});
        assertEquals(1, guide.getOperator());
        assertTrue(guide.isFirstFormulaOp());
        assertTrue(guide.isSecondLiteral());
        // The third argument is of neither kind and prints as 16 in both records.
        assertFalse(guide.isThirdFormulaOp() || guide.isThirdLiteral());
        assertEquals("prod 2 5 16", guide.toString());

        // without the flag bits the raw values stay
        ShapeGuide raw = new ShapeGuide(new byte[] {0x00, 0x00, 0x49, 0x01, 0x05, 0x04, 0x10, 0x00});
        assertFalse(raw.isFirstFormulaOp() || raw.isFirstRef());
        assertEquals("sum 329 1029 16", raw.toString());
    }
}
