/*
 * Describes an outline of 32 fixed outer tips and 32 inner vertices in a 21600-unit design square,
 * with one adjustment setting how far the inner vertices sit from the centre. buildPaths derives
 * the inner vertex offsets from that adjustment and traces the whole outline as one closed path
 * through PathBuilder. It then scales and moves the path onto bounds and sets textBounds to a
 * centred square that shrinks with the same adjustment.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

@SuppressWarnings({"UnusedDeclaration", "UnnecessaryLocalVariable"})
public class PresetStarShape extends AbstractPresetShape {

    @Override
    public int getPathCount() {
        // The whole outline is one closed path at index 0.
        return 1;
    }

    @Override
    public int getAdjustmentCount() {
        return 1;
    }

    @Override
    protected int getDefaultAdjustValue(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
        // Default 2700 gives an inner radius of 10800 - 2700 = 8100.
        return 2700;
    }

    @Override
    protected void buildPaths() {
        Matrix matrix = null;
        float scaleBase = 21600;
        float scaleX = bounds.width() / scaleBase;
        float scaleY = bounds.height() / scaleBase;
        float offsetX = bounds.left;
        float offsetY = bounds.top;
        matrix = new Matrix();
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(offsetX, offsetY);

        // gd0 is the inner radius: an adjustment of 10800 pulls every inner vertex to the centre,
        // and 0 gives the full 10800.
        float gd0 = 10800f - adjustValues[0];
        // gd1 to gd8 scale gd0 by fixed fractions of 32768; with the default, gd1 = 32610 * 8100 /
        // 32768 ≈ 8060.9.
        float gd1 = 32610f * gd0 / 32768f;
        float gd2 = 3212f * gd0 / 32768f;
        float gd3 = 31357f * gd0 / 32768f;
        float gd4 = 9512f * gd0 / 32768f;
        float gd5 = 28899f * gd0 / 32768f;
        float gd6 = 15447f * gd0 / 32768f;
        float gd7 = 25330f * gd0 / 32768f;
        float gd8 = 20788f * gd0 / 32768f;
        // gd9 to gd16 add those offsets to the centre 10800 and gd17 to gd24 subtract them, giving
        // coordinates mirrored about the centre; by default gd9 ≈ 18860.9 and gd17 ≈ 2739.1.
        float gd9 = 10800 + gd1 - 0;
        float gd10 = 10800 + gd2 - 0;
        float gd11 = 10800 + gd3 - 0;
        float gd12 = 10800 + gd4 - 0;
        float gd13 = 10800 + gd5 - 0;
        float gd14 = 10800 + gd6 - 0;
        float gd15 = 10800 + gd7 - 0;
        float gd16 = 10800 + gd8 - 0;
        float gd17 = 10800 - gd1;
        float gd18 = 10800 - gd2;
        float gd19 = 10800 - gd3;
        float gd20 = 10800 - gd4;
        float gd21 = 10800 - gd5;
        float gd22 = 10800 - gd6;
        float gd23 = 10800 - gd7;
        float gd24 = 10800 - gd8;
        // gd25 is the half-width of the text square, another fraction of gd0; by default ≈ 5727.4,
        // so gd26 ≈ 16527.4 and gd27 ≈ 5072.6.
        float gd25 = gd0 * 23170f / 32768f;
        float gd26 = 10800 + gd25 - 0;
        float gd27 = 10800 - gd25;

        Path path = null;
        PointF reusablePoint = new PointF();
        // 126 floats are exactly the 63 points passed to the single lineTo call; adding points
        // means growing this buffer and that count together.
        final float[] cursor = new float[126];

        {
            path = new Path();
            reusablePoint.set(0, 0);
            pathEnabled[0] = true;
            // The outline starts at the right-centre tip (21600, 10800) and ends at an inner
            // vertex, so close() draws the last edge back to this tip.
            cursor[0] = 21600;
            cursor[1] = 10800;
            PathBuilder.moveTo(path, reusablePoint, cursor, 2);

            // Entries alternate an inner vertex built from gd values with an outer tip given as
            // fixed constants, running from the right through top (10800,0), left (0,10800) and
            // bottom (10800,21600); only the inner vertices move when the adjustment changes.
            cursor[0] = gd9;
            cursor[1] = gd18;
            cursor[2] = 21392;
            cursor[3] = 8693;
            cursor[4] = gd11;
            cursor[5] = gd20;
            cursor[6] = 20777;
            cursor[7] = 6667;
            cursor[8] = gd13;
            cursor[9] = gd22;
            cursor[10] = 19780;
            cursor[11] = 4800;
            cursor[12] = gd15;
            cursor[13] = gd24;
            cursor[14] = 18436;
            cursor[15] = 3163;
            cursor[16] = gd16;
            cursor[17] = gd23;
            cursor[18] = 16800;
            cursor[19] = 1820;
            cursor[20] = gd14;
            cursor[21] = gd21;
            cursor[22] = 14932;
            cursor[23] = 822;
            cursor[24] = gd12;
            cursor[25] = gd19;
            cursor[26] = 12907;
            cursor[27] = 208;
            cursor[28] = gd10;
            cursor[29] = gd17;
            cursor[30] = 10800;
            cursor[31] = 0;
            cursor[32] = gd18;
            cursor[33] = gd17;
            cursor[34] = 8693;
            cursor[35] = 208;
            cursor[36] = gd20;
            cursor[37] = gd19;
            cursor[38] = 6667;
            cursor[39] = 822;
            cursor[40] = gd22;
            cursor[41] = gd21;
            cursor[42] = 4800;
            cursor[43] = 1820;
            cursor[44] = gd24;
            cursor[45] = gd23;
            cursor[46] = 3163;
            cursor[47] = 3163;
            cursor[48] = gd23;
            cursor[49] = gd24;
            cursor[50] = 1820;
            cursor[51] = 4800;
            cursor[52] = gd21;
            cursor[53] = gd22;
            cursor[54] = 822;
            cursor[55] = 6667;
            cursor[56] = gd19;
            cursor[57] = gd20;
            cursor[58] = 208;
            cursor[59] = 8693;
            cursor[60] = gd17;
            cursor[61] = gd18;
            cursor[62] = 0;
            cursor[63] = 10800;
            cursor[64] = gd17;
            cursor[65] = gd10;
            cursor[66] = 208;
            cursor[67] = 12907;
            cursor[68] = gd19;
            cursor[69] = gd12;
            cursor[70] = 822;
            cursor[71] = 14932;
            cursor[72] = gd21;
            cursor[73] = gd14;
            cursor[74] = 1820;
            cursor[75] = 16800;
            cursor[76] = gd23;
            cursor[77] = gd16;
            cursor[78] = 3163;
            cursor[79] = 18436;
            cursor[80] = gd24;
            cursor[81] = gd15;
            cursor[82] = 4800;
            cursor[83] = 19780;
            cursor[84] = gd22;
            cursor[85] = gd13;
            cursor[86] = 6667;
            cursor[87] = 20777;
            cursor[88] = gd20;
            cursor[89] = gd11;
            cursor[90] = 8693;
            cursor[91] = 21392;
            cursor[92] = gd18;
            cursor[93] = gd9;
            cursor[94] = 10800;
            cursor[95] = 21600;
            cursor[96] = gd10;
            cursor[97] = gd9;
            cursor[98] = 12907;
            cursor[99] = 21392;
            cursor[100] = gd12;
            cursor[101] = gd11;
            cursor[102] = 14932;
            cursor[103] = 20777;
            cursor[104] = gd14;
            cursor[105] = gd13;
            cursor[106] = 16800;
            cursor[107] = 19780;
            cursor[108] = gd16;
            cursor[109] = gd15;
            cursor[110] = 18436;
            cursor[111] = 18436;
            cursor[112] = gd15;
            cursor[113] = gd16;
            cursor[114] = 19780;
            cursor[115] = 16800;
            cursor[116] = gd13;
            cursor[117] = gd14;
            cursor[118] = 20777;
            cursor[119] = 14932;
            cursor[120] = gd11;
            cursor[121] = gd12;
            cursor[122] = 21392;
            cursor[123] = 12907;
            cursor[124] = gd9;
            cursor[125] = gd10;
            PathBuilder.lineTo(path, reusablePoint, cursor, 126);

            path.close();

            // transform paths
            path.transform(matrix);

            paths[0] = path;
        }

        // The text square runs from gd27 to gd26 on both axes, mapped with the matrix's scale and
        // offset and truncated to int.
        textBounds.set(
            (int) (gd27 * scaleX + offsetX),
            (int) (gd27 * scaleY + offsetY),
            (int) (gd26 * scaleX + offsetX),
            (int) (gd26 * scaleY + offsetY)
        );


    }

}
