/*
 * Builds three Android paths for a shape drawn in a 21600 by 21600 unit box, all mapped into
 * bounds by one scale-then-translate matrix. buildPaths reads the four adjustments and draws three
 * paths: a line from (adj0, adj1) to (adj2, adj3), a line at x = adj2 running the full height, and
 * a closed path that starts along the top edge. It then copies bounds into pathBounds.
 * getAdjustment gives the default value for each of the four adjustment indices. The adjustments,
 * bounds and the path, enable and fill-mode arrays are inherited from ShapeGeometry.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * AccentCalloutShapeGeometry.java - Geometry of a shape with a connecting line, a
 * vertical line and an outline.
 * 
 */
public class AccentCalloutShapeGeometry extends ShapeGeometry {
    @Override
    public int getPathCount() {
        return 3;
    }

    @Override
    public int getAdjustmentCount() {
        return 4;
    }

    @Override
    protected int getAdjustment(int i) {
        switch (i) {
        case 0:
            return (-8280);
        case 1:
            return (24300);
        case 2:
            return (-1800);
        case 3:
            return (4050);
        default:
            // Only indices 0 to 3 are valid, which matches getAdjustmentCount; any other index
            // throws.
            throw new IndexOutOfBoundsException(Integer.toString(i));
        }
    }

    @Override
    protected void buildPaths() {
        PointF p = new PointF();
        float[] coords = new float[2];
        Matrix m = new Matrix();

        // Maps unit coordinates to pixels: a bounds width of 216 gives an xScale of 0.01, so x =
        // 10800 lands 108 px from bounds.left.
        float xScale = bounds.width() / 21600.0f;
        float yScale = bounds.height() / 21600.0f;
        float xoffset = bounds.left;
        float yoffset = bounds.top;

        m.preScale(xScale, yScale);
        // The translate is applied after the scale, so the offset stays in pixels and is not
        // multiplied by xScale or yScale.
        m.postTranslate(xoffset, yoffset);

        float adj0 = adjustments[0];
        float adj1 = adjustments[1];
        float adj2 = adjustments[2];
        float adj3 = adjustments[3];

        Path path;

        // p1
        path = new Path();

        p.set(0.0f, 0.0f);

        pathEnabled[0] = true;
        coords[0] = adj0;
        coords[1] = adj1;
        PathBuilder.moveTo(path, p, coords, 2);

        coords[0] = adj2;
        coords[1] = adj3;
        PathBuilder.lineTo(path, p, coords, 2);

        pathFillModes[0] = -1;

        // Each path is built in unit coordinates and transformed only after it is complete, so the
        // coords written above never include the bounds offset.
        path.transform(m);
        paths[0] = path;

        // p2
        path = new Path();
        p.set(0.0f, 0.0f);

        pathEnabled[1] = true;
        coords[0] = adj2;
        coords[1] = 0.0f;
        PathBuilder.moveTo(path, p, coords, 2);

        coords[0] = adj2;
        coords[1] = 21600.0f;
        PathBuilder.lineTo(path, p, coords, 2);

        pathFillModes[1] = -1;

        path.transform(m);
        paths[1] = path;

        // p3
        path = new Path();
        p.set(0.0f, 0.0f);

        pathEnabled[2] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        PathBuilder.moveTo(path, p, coords, 2);

        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        PathBuilder.lineTo(path, p, coords, 2);

        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        PathBuilder.curveTo(path, p, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        PathBuilder.lineTo(path, p, coords, 2);

        pathEnabled[2] = false;

        path.close();

        path.transform(m);
        paths[2] = path;

        pathBounds.set(bounds);
    }
}
