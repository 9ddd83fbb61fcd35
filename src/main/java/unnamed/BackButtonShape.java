/*
 * Describes a bevelled button as seven paths in a 21600-unit design square, with one adjustment
 * setting the bevel inset. buildPaths derives the inner corners from that adjustment and builds
 * each path with PathBuilder through one shared coordinate buffer. It then maps every path onto
 * bounds with a single scale-then-translate matrix and stores it with its style in paths and
 * pathStyles. It also sets textBounds to the inner face, so bounds and adjustValues must be set
 * before buildPaths runs.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

@SuppressWarnings({"UnusedDeclaration", "UnnecessaryLocalVariable"})
public class BackButtonShape extends AbstractPresetShape {

    @Override
    public int getPathCount() {
        // Outer frame, inner face, four corner diagonals and the triangle; buildPaths fills
        // indices 0 to 6.
        return 7;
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
        // Inset of the inner face in design units; the default puts the inner corners at 1350 and
        // 20250.
        return 1350;
    }

    @Override
    protected void buildPaths() {
        Matrix matrix = null;
        float scaleBase = 21600;
        float scaleX = bounds.width() / scaleBase;
        float scaleY = bounds.height() / scaleBase;
        float offsetX = bounds.left;
        float offsetY = bounds.top;
        // preScale then postTranslate maps a design point p to p * scale + offset; for bounds 216
        // pixels wide at left 10, x = 21600 lands at 216 + 10 = 226.
        matrix = new Matrix();
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(offsetX, offsetY);

        float gd0 = 21600;
        float gd1 = adjustValues[0];
        // gd2 and gd3 are the far inner edges on x and y; both are 21600 minus the inset, so the
        // inner face stays centred.
        float gd2 = gd0 - gd1;
        float gd3 = gd0 - gd1;
        // gd8 to gd11 place the triangle 2700 units inside the inner face: with the default inset,
        // gd8 = gd10 = 1350 + 2700 = 4050 and gd9 = gd11 = 20250 - 2700 = 17550.
        float gd8 = gd1 + 0.5f * gd0 - 0.375f * gd0;
        float gd9 = 0.375f * gd0 + gd3 - 0.5f * gd0;
        float gd10 = gd1 + 0.5f * gd0 - 0.375f * gd0;
        float gd11 = 0.375f * gd0 + gd2 - 0.5f * gd0;

        Path path = null;
        PointF reusablePoint = new PointF();
        // Six floats hold three points, the most any PathBuilder call here passes; the count
        // argument says how many entries are read.
        final float[] cursor = new float[6];

        {
            path = new Path();
            reusablePoint.set(0, 0);
            pathEnabled[0] = true;
            cursor[0] = 0;
            cursor[1] = 0;
            // Outer frame: from (0,0) down the left edge, a relative step of (21600, 0), then up
            // to (21600,0) and closed.
            PathBuilder.moveTo(path, reusablePoint, cursor, 2);

            cursor[0] = 0;
            cursor[1] = 21600;
            PathBuilder.lineTo(path, reusablePoint, cursor, 2);

            cursor[0] = 21600;
            cursor[1] = 0;
            PathBuilder.relativeLineTo(path, reusablePoint, cursor, 2);

            cursor[0] = 21600;
            cursor[1] = 0;
            PathBuilder.lineTo(path, reusablePoint, cursor, 2);

            path.close();

            // transform paths
            path.transform(matrix);

            paths[0] = path;
            pathStyles[0] = 0;
        }

        {
            path = new Path();
            reusablePoint.set(0, 0);
            pathEnabled[1] = true;
            cursor[0] = gd1;
            cursor[1] = gd1;
            // Inner face: the rectangle inset by gd1 on every side.
            PathBuilder.moveTo(path, reusablePoint, cursor, 2);

            pathStyles[1] = -1;
            cursor[0] = gd1;
            cursor[1] = gd3;
            cursor[2] = gd2;
            cursor[3] = gd3;
            cursor[4] = gd2;
            cursor[5] = gd1;
            PathBuilder.lineTo(path, reusablePoint, cursor, 6);

            path.close();

            // transform paths
            path.transform(matrix);

            paths[1] = path;
            pathStyles[1] = 0;
        }

        {
            // Paths 2 to 5 are open lines, each joining an outer corner to the matching inner
            // corner, so they are not closed.
            path = new Path();
            reusablePoint.set(0, 0);
            pathEnabled[2] = true;
            cursor[0] = 0;
            cursor[1] = 0;
            PathBuilder.moveTo(path, reusablePoint, cursor, 2);

            pathStyles[2] = -1;
            cursor[0] = gd1;
            cursor[1] = gd1;
            PathBuilder.lineTo(path, reusablePoint, cursor, 2);

            // transform paths
            path.transform(matrix);

            paths[2] = path;
            pathStyles[2] = 0;
        }

        {
            path = new Path();
            reusablePoint.set(0, 0);
            pathEnabled[3] = true;
            cursor[0] = 0;
            cursor[1] = 21600;
            PathBuilder.moveTo(path, reusablePoint, cursor, 2);

            pathStyles[3] = -1;
            cursor[0] = gd1;
            cursor[1] = gd3;
            PathBuilder.lineTo(path, reusablePoint, cursor, 2);

            // transform paths
            path.transform(matrix);

            paths[3] = path;
            pathStyles[3] = 0;
        }

        {
            path = new Path();
            reusablePoint.set(0, 0);
            pathEnabled[4] = true;
            cursor[0] = 21600;
            cursor[1] = 21600;
            PathBuilder.moveTo(path, reusablePoint, cursor, 2);

            pathStyles[4] = -1;
            cursor[0] = gd2;
            cursor[1] = gd3;
            PathBuilder.lineTo(path, reusablePoint, cursor, 2);

            // transform paths
            path.transform(matrix);

            paths[4] = path;
            pathStyles[4] = 0;
        }

        {
            path = new Path();
            reusablePoint.set(0, 0);
            pathEnabled[5] = true;
            cursor[0] = 21600;
            cursor[1] = 0;
            PathBuilder.moveTo(path, reusablePoint, cursor, 2);

            pathStyles[5] = -1;
            cursor[0] = gd2;
            cursor[1] = gd1;
            PathBuilder.lineTo(path, reusablePoint, cursor, 2);

            // transform paths
            path.transform(matrix);

            paths[5] = path;
            pathStyles[5] = 0;
        }

        {
            path = new Path();
            reusablePoint.set(0, 0);
            pathEnabled[6] = true;
            // Triangle (gd11, gd8), (gd10, centre), (gd11, gd9); with the default inset that is
            // (17550,4050), (4050,10800), (17550,17550), a tip pointing left.
            cursor[0] = gd11;
            cursor[1] = gd8;
            PathBuilder.moveTo(path, reusablePoint, cursor, 2);

            cursor[0] = gd10;
            cursor[1] = 0.5f * gd0;
            cursor[2] = gd11;
            cursor[3] = gd9;
            PathBuilder.lineTo(path, reusablePoint, cursor, 4);

            path.close();

            // transform paths
            path.transform(matrix);

            paths[6] = path;
            pathStyles[6] = 3;
        }

        // Text sits in the inner face, mapped by hand with the matrix's scale and offset and
        // truncated to int.
        textBounds.set(
            (int) (gd1 * scaleX + offsetX),
            (int) (gd1 * scaleY + offsetY),
            (int) (gd2 * scaleX + offsetX),
            (int) (gd3 * scaleY + offsetY)
        );


    }

}
