package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public class MagneticDrumShapeGeometry extends ShapeGeometry {

    @Override
    public int getHandleCount() {
        return 2;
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
        scaleX = bounds.width() / 21600f;
        scaleY = bounds.height() / 21600f;

        final float offsetX, offsetY; // use left-top offsets
        offsetX = bounds.left;
        offsetY = bounds.top;
        // Points are scaled first and then offset: for bounds 200 wide starting at left 50, x =
        // 21600 maps to 50 + 21600 * 200 / 21600 = 250.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(offsetX, offsetY);

        // tlx is where the straight edges meet the left curve; rbx sits the same 3581 inside the
        // right rim curve (18019 - 3581 = 14438), and the two together bound the text.
        final float tlx = 3581f;
        final float tly = 0f;
        final float rbx = 14438f;
        final float rby = 21600f;

        Path path = new Path();
        point.set(0, 0);
        pathFilled[0] = true;

        coords[0] = 21600f;
        coords[1] = 10800f;
        PathCommands.moveTo(path, point, coords, 2);

        coords[0] = 18019f;
        coords[1] = 21600f;
        PathCommands.quadrantY(path, point, coords, 2);

        coords[0] = tlx;
        coords[1] = rby;
        PathCommands.lineTo(path, point, coords, 2);

        coords[0] = 0f;
        coords[1] = 10800f;
        coords[2] = tlx;
        coords[3] = tly;
        PathCommands.quadrantX(path, point, coords, 4);

        coords[0] = 18019f;
        coords[1] = tly;
        PathCommands.lineTo(path, point, coords, 2);

        coords[0] = 21600;
        coords[1] = 10800f;
        PathCommands.quadrantX(path, point, coords, 2);

        path.close();

        path.transform(matrix);
        paths[0] = path;

        path = new Path();
        point.set(0, 0);
        pathFilled[1] = true;
        coords[0] = 18019f;
        coords[1] = 21600f;
        PathCommands.moveTo(path, point, coords, 2);
        pathIndices[1] = -1; // Move here

        coords[0] = rbx;
        coords[1] = 10800f;
        coords[2] = 18019f;
        coords[3] = 0f;
        PathCommands.quadrantX(path, point, coords, 4);
        path.transform(matrix);
        paths[1] = path;


        // This uses the same scale and offset as the matrix, so the text bounds line up with the
        // transformed paths; the int casts truncate.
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
