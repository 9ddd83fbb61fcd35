package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RecordParser {
    
    public List parseProperties(byte[] dataArray, int dataStart, short dataLength) {
        List ret = new ArrayList();
        int i;
        int dataOffset;
        // These are the bytes left after the table: an array of length 40 with dataStart 10 and
        // dataLength 3 leaves 40 - 28 = 12. Each complex entry's length must fit in this count and
        // is then subtracted from it.
        int complexRemaining = dataArray.length - (dataStart + 6 * dataLength);
        for(i = 0, dataOffset = dataStart; i < dataLength; i++, dataOffset += 6) {
            boolean cont;
            short pid;

            pid = ByteUtils.readShort(dataArray, dataOffset);
            // pid is a sign-extended short, so this tests its top bit.
            cont = (pid & 0xFFFF8000) != 0;
            // The low 14 bits of pid pick the property type.
            byte propType = TypeUtils.getType((short) (pid & 0x3FFF));
            int param = ByteUtils.readInt(dataArray, dataOffset + 2);

            // Types 1, 2 and 3 keep param as their value even when the top bit is set.
            if (propType == 1) {
                ret.add(new BoolProperty(pid, param));
            } else if (propType == 2) {
                ret.add(new ColorProperty(pid, param));
            } else if (propType == 3) {
                ret.add(new FixedPointProperty(pid, param));
            }
            else if (!cont) {
                ret.add(new SimpleProperty(pid, param));
            } else if (param < 0 || param > complexRemaining) {
                throw new IndexOutOfBoundsException("Complex property length out of range: " + param);
            } else if (propType == 5) {
                complexRemaining -= param;
                ret.add(new StringProperty(pid, new byte[param]));
            } else {
                complexRemaining -= param;
                ret.add(new ComplexProperty(pid, new byte[param]));
            }
        }
        // complex property data follows the fixed-size entries
        for (i = 0, dataOffset = dataStart + 6 * dataLength; i < ret.size(); i++) {
            if (ret.get(i) instanceof ComplexProperty) {
                if (ret.get(i) instanceof StringProperty) {
                    // A string property reads its own bytes and returns how many it used, and that
                    // count advances the offset.
                    dataOffset += ((StringProperty) ret.get(i)).readData(dataArray, dataOffset);
                } else {
                    ComplexProperty ptrProp = (ComplexProperty) ret.get(i);
                    byte[] data = ptrProp.getData();

                    System.arraycopy(dataArray, dataOffset, data, 0, data.length);

                    dataOffset += data.length;
                }
            }
        }
        return ret;
    }
}
