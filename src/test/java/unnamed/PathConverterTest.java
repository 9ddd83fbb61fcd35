/*
 * Checks PathConverter's arc and curve builders against Android's Path. Each call takes its
 * integer arguments as a Vector, appends to the path and moves the pen PointF. The tests compare
 * the path's bounds and the pen's end position with values worked out by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathConverterTest {

    @Test
    public void arcsSweepTheirWayAndMoveThePen() {
        // centre (10,10), radii 4, start 0, sweep 90: negated, it runs up to (10,6)
        Path path = new Path();
        PointF pen = new PointF();
        PathConverter.addNegatedArcs(path, pen, args(10, 10, 4, 4, 0, 90));
        // A quarter of radius 4 spans x 10 to 14 and y 6 to 10.
        assertBounds(10, 6, 14, 10, path);
        assertEquals(new PointF(10, 6), pen);

        // oval (0,0)-(20,10) from its right end to its top: clockwise a quarter, wrapped three
        path = new Path();
        // Eight values: the oval's box, then the start (20,5) and end (10,0). The quarter spans x
        // 10 to 20 and y 0 to 5.
        PathConverter.addEllipticArcs(path, pen, args(0, 0, 20, 10, 20, 5, 10, 0));
        assertBounds(10, 0, 20, 5, path);
        assertEquals(new PointF(10, 0), pen);
        path = new Path();
        PathConverter.addWrappedEllipticArcs(path, pen, args(0, 0, 20, 10, 20, 5, 10, 0));
        assertBounds(0, 0, 20, 10, path);

        // a corner from (0,0) down-left to (-10,5)
        path = new Path();
        pen.set(0, 0);
        // The pen and the path both start at (0,0), so the bounds include the corner's starting
        // point.
        path.moveTo(0, 0);
        PathConverter.addCornerArcs(path, pen, args(-10, 5));
        assertBounds(-10, 0, 0, 5, path);
        assertEquals(new PointF(-10, 5), pen);

        // The pen ends on the last pair, (3,4).
        PathConverter.addQuadCurves(path, pen, args(0, 0, 3, 4));
        assertEquals(new PointF(3, 4), pen);
    }

    private static Vector args(Integer... values) {
        return new Vector(Arrays.asList(values));
    }

    /**
     * Compares each side within 0.01, since arc bounds come from floating-point curves.
     */
    private static void assertBounds(float left, float top, float right, float bottom, Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(left, bounds.left, 0.01f);
        assertEquals(top, bounds.top, 0.01f);
        assertEquals(right, bounds.right, 0.01f);
        assertEquals(bottom, bounds.bottom, 0.01f);
    }
}
