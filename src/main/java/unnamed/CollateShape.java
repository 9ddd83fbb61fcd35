/*
 * Builds one filled outline made of two triangles that meet at the centre of the bounds: one along
 * the top edge, one along the bottom edge. The shape has no adjustment values. buildPaths draws
 * the outline from (0,0) and then shifts it, and the text rectangle, by the bounds' top-left
 * corner.
 */
package unnamed;

import android.graphics.Path;

public class CollateShape extends AutoShape {

    protected PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected void buildPaths() {
        int x, y, w, h;

        h = bounds.height();
        w = bounds.width();

        x = 0;
        y = 0;
        // rect
        float x21 = w * 3 / 4;
        float y22 = h * 3 / 4;

        this.textRect.set(w / 4, h / 4, (int) x21, (int) y22);
        // The text rectangle covers the middle half of each dimension and gets the same shift as
        // the path.
        this.textRect.offset(bounds.left, bounds.top);

        // Float halves keep the exact centre for odd sizes, e.g. w = 11 gives 5.5.
        float mdx = w / 2.0f, mdy = h / 2.0f;
        pathBuilder.moveTo(x + 0 * mdx, y + 0 * mdy);
        // top right
        pathBuilder.lineTo(x + 2 * mdx, y + 0 * mdy);
        // center
        pathBuilder.lineTo(x + 1 * mdx, y + 1 * mdy);
        // bottom right
        pathBuilder.lineTo(x + 2 * mdx, y + 2 * mdy);
        // bottom left
        pathBuilder.lineTo(x + 0 * mdx, y + 2 * mdy);
        // center
        pathBuilder.lineTo(x + 1 * mdx, y + 1 * mdy);
        // Closing runs from the centre back to (0,0), which completes the top triangle.
        pathBuilder.close();

        Path path = pathBuilder.toPath();

        path.offset(bounds.left, bounds.top);

        paths[0] = path;

        pathFilled[0] = true;
        pathFillModes[0] = 0;

    }

    @Override
    public int getAdjustmentCount() {
        return 0;
    }

    @Override
    public int getPathCount() {
        return 1;
    }

    @Override
    protected boolean isAdjustable() {
        return false;
    }

    @Override
    protected int getAdjustment(int index) {
        // With a count of 0, every index is out of range.
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

}
