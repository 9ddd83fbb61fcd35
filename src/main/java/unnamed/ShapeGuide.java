/*
 * Decodes an eight-byte guide record into a flags short and three argument shorts read by
 * ByteReader at offsets 0, 2, 4 and 6. The low byte of the flags selects the operator name from
 * FUNCTION_NAMES, and bits 0x2000, 0x4000 and 0x8000 mark whether the first, second or third
 * argument is encoded. An encoded argument in 0x0147..0x0150 is rebased to a 0-based index, one
 * whose high byte is 0x04 carries a literal in its low byte, and any other is treated as a
 * reference. Unflagged arguments are returned raw.
 */
package unnamed;

public final class ShapeGuide {

    public static String[] FUNCTION_NAMES = new String[] { "sum", "prod", "mid", "abs", "min", "max", "if", "mod", "atan2",
            "sin", "cos", "cosatan2", "sinatan2", "sqrt", "sumangle", "ellipse", "tan" };

    private short flags;

    private short firstArg;
    private short secondArg;
    private short thirdArg;

    public ShapeGuide(byte[] b) {

        flags = ByteReader.readShort(b, 0);
        firstArg = ByteReader.readShort(b, 2);
        secondArg = ByteReader.readShort(b, 4);
        thirdArg = ByteReader.readShort(b, 6);

    }

    private static boolean isFormulaOp(short opAdjValue) {

        // Inclusive range of ten values, so rebased indices run from 0 to 9.
        if (opAdjValue >= 0x0147 && opAdjValue <= 0x0150) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isLiteral(short opAdjValue) {

        // Only the high byte is tested, so 0x0405 is a literal that decodes to 5.
        return (opAdjValue & 0xFF00) == 0x0400;
    }

    private boolean isFirstFormula() {

        return (flags & 0x2000) != 0;
    }

    private boolean isSecondFormula() {

        return (flags & 0x4000) != 0;
    }

    private boolean isThirdFormula() {

        return (flags & 0x8000) != 0;
    }

    public short getOperator() {

        return (short) (flags & 0x00FF);
    }

    public short getFirstArg() {
        short ret = firstArg;
        if (isFirstFormula()) {
            if (isFormulaOp(ret)) {
                // Rebasing subtracts the range start, so 0x0149 becomes 2.
                ret -= 0x0147;
            } else if (isLiteral(ret)) {
                ret = (short) (ret & 0x00FF);
            }
        }

        return ret;
    }

    public boolean isFirstRef() {

        // A reference is a flagged argument that is neither in the formula range nor
        // literal-tagged; its value comes back unchanged from getFirstArg.
        return isFirstFormula() && !isFormulaOp(firstArg) && !isLiteral(firstArg);
    }

    public boolean isFirstFormulaOp() {

        return isFirstFormula() && isFormulaOp(firstArg);
    }

    public boolean isFirstLiteral() {

        return isFirstFormula() && isLiteral(firstArg);
    }

    public short getSecondArg() {

        short ret = secondArg;
        if (isSecondFormula()) {
            if (isFormulaOp(ret)) {
                ret -= 0x0147;
            } else if (isLiteral(ret)) {
                ret = (short) (ret & 0x00FF);
            }
        }

        return ret;
    }

    public boolean isSecondFormulaOp() {

        return isSecondFormula() && isFormulaOp(secondArg);
    }

    public boolean isSecondLiteral() {

        return isSecondFormula() && isLiteral(secondArg);
    }

    public short getThirdArg() {

        short ret = thirdArg;
        if (isThirdFormula()) {
            if (isFormulaOp(ret)) {
                ret -= 0x0147;
            } else if (isLiteral(ret)) {
                ret = (short) (ret & 0x00FF);
            }
        }

        return ret;
    }

    public boolean isThirdFormulaOp() {

        return isThirdFormula() && isFormulaOp(thirdArg);
    }

    public boolean isThirdLiteral() {

        return isThirdFormula() && isLiteral(thirdArg);
    }

    @Override
    public String toString() {

        // The operator byte indexes FUNCTION_NAMES directly, so a value above 16 throws
        // ArrayIndexOutOfBoundsException.
        return FUNCTION_NAMES[getOperator()] + " " + getFirstArg() + " " + getSecondArg() + " " + getThirdArg();
    }
}
