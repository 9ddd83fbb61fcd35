package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public class RoundCornerRectShapeGeometry extends ShapeGeometry {

    @Override
    public int getHandleCount() {
        return 1;
    }

    @Override
    protected int getAdjustValue(int index) {
        // Only handle 0 exists; any other index throws.
        if (index == 0)
            return 2700;
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected void buildPaths() {
        PointF point = new PointF();
        float[] coords = new float[2];
        float scaleX, scaleY;
        float adj, x2, y2;

        Matrix matrix = new Matrix();
        scaleX = bounds.width() / 21600f;
        scaleY = bounds.height() / 21600f;

        final float offsetX, offsetY; // use left-top offsets
        offsetX = bounds.left;
        offsetY = bounds.top;
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(offsetX, offsetY);


        // adj is both where the curve starts down the right edge and how far in from that edge it
        // ends along the top.
        adj = adjustValues[0];
        x2 = 21600 - adj;
        y2 = 21600 - adj;

        // The text inset is adj times 0.2929: adj 2700 gives 2700 * 2929 / 10000 = 790.83, so
        // before scaling the text spans 790.83 to 20809.17 on both axes.
        final float tlx = adj * 2929f / 10000f;
        final float tly = adj * 2929f / 10000f;

        final float rbx = 21600 - (adj * 2929f / 10000f);
        final float rby = 21600 - (adj * 2929f / 10000f);


        Path path = new Path();

        point.set(0, 0);
        pathFilled[0] = true;
        coords[0] = 0f;
        coords[1] = 0f;
        PathCommands.moveTo(path, point, coords, 2);

        coords[0] = 0f;
        coords[1] = 21600f;
        PathCommands.lineTo(path, point, coords, 2);

        coords[0] = 21600f;
        coords[1] = 0f;
        PathCommands.relativeLineTo(path, point, coords, 2);

        coords[0] = 21600f;
        coords[1] = adj;
        PathCommands.lineTo(path, point, coords, 2);

        coords[0] = x2;
        coords[1] = 0f;
        PathCommands.quadrantY(path, point, coords, 2);

        path.close();

        path.transform(matrix);
        paths[0] = path;

        textBounds.set((int)(offsetX + tlx * scaleX),
                (int)(offsetY + tly * scaleY),
                (int)(offsetX + rbx * scaleX),
                (int)(offsetY + rby * scaleY));
    }

    @Override
    public int getPathMode() {
        // This returns the ordinal of EVEN_ODD, not the enum value itself.
        return Path.FillType.EVEN_ODD.ordinal();
    }

}
