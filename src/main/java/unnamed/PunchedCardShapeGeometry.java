/*
 * Builds one filled outline in a 21600-unit square that the matrix maps into bounds: a card whose
 * top-left corner is cut off by a slant, with its text box below the cut. The outline starts at
 * (4321,0), runs along the top and right edges and the bottom, and goes up the left side to
 * (0,4338). Close then draws the slant back to the start.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public class PunchedCardShapeGeometry extends ShapeGeometry {

    @Override
    public int getHandleCount() {
        return 1;
    }

    @Override
    protected int getAdjustValue(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected void buildPaths() {
        PointF point = new PointF();
        float[] coords = new float[4];
        float scaleX, scaleY;

        Matrix matrix = new Matrix();
        // Example: a bounds width of 432 gives scaleX 0.02, so x 4321 lands 86.42 pixels right of
        // bounds.left.
        scaleX = bounds.width() / 21600f;
        scaleY = bounds.height() / 21600f;

        final float offsetX, offsetY; // use left-top offsets
        offsetX = bounds.left;
        offsetY = bounds.top;
        // Points are scaled first and shifted by the bounds' top-left after, so the offset stays
        // in pixels.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(offsetX, offsetY);

        final float tlx = 0f;
        // The text box starts below the cut corner and spans the full width down to the bottom
        // edge.
        final float tly = 4321f;
        final float rbx = 21600f;
        final float rby = 21600f;

        Path path = new Path();
        point.set(0, 0);
        pathFilled[0] = true;

        coords[0] = 4321f;
        coords[1] = 0f;
        PathCommands.moveTo(path, point, coords, 2);

        coords[0] = 21600f;
        coords[1] = 0f;
        PathCommands.lineTo(path, point, coords, 2);

        coords[0] = 21600f;
        coords[1] = 21600f;
        PathCommands.lineTo(path, point, coords, 2);

        coords[0] = 0f;
        coords[1] = rby;
        coords[2] = 0f;
        coords[3] = 4338f;
        // Four values give two points, (0,21600) and then (0,4338), which together make the bottom
        // and left edges.
        PathCommands.lineTo(path, point, coords, 4);

        path.close();

        path.transform(matrix);
        paths[0] = path;

        // Computed with the same scale and offset as the matrix. The casts truncate: with top 0,
        // height 216 and tly 4321, the top is 43.21, stored as 43.
        textBounds.set((int)(offsetX + tlx * scaleX),
                (int)(offsetY + tly * scaleY),
                (int)(offsetX + rbx * scaleX),
                (int)(offsetY + rby * scaleY));
    }

    @Override
    public int getPathMode() {
        return Path.FillType.WINDING.ordinal();
    }
}
