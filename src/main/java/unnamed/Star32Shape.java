/*
 * Builds the outline of a 32-point star inside bounds, with outer tips on the ellipse of
 * half-width wd2 and half-height hd2 and inner points on a smaller ellipse scaled by the single
 * adjust value. The adjust value defaults to 37500 and is passed through pin with limits 0 and
 * 50000, so 50000 gives inner radii equal to the outer ones. Points are first computed relative to
 * the shape's own origin, then the finished path and the text rectangle are shifted by bounds.left
 * and bounds.top. One path is produced and stored in slot 0.
 */
package unnamed;

import android.graphics.Path;

public class Star32Shape extends PresetShape {

    protected PathBuilder pathBuilder = new PathBuilder();

    /**
     * Only index 0 has a default; any other index throws IndexOutOfBoundsException.
     */
    @Override
    protected int getDefaultAdjustValue(int index) {
        switch (index) {
            case 0:
                return 37500;
        }
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    public int getPathCount() {
        return 1;
    }

    @Override
    public int getFillCount() {
        return 1;
    }

    @Override
    protected boolean isFilled() {
        return false;
    }

    @Override
    protected void buildPath() {

        int h = bounds.height();
        int w = bounds.width();

        int hd2 = h / 2;

        int wd2 = w / 2;

        // pin receives the limits 0 and 50000, and the inner radii below divide by that same
        // 50000.
        float adj = pin(0.0F, adjustValues[0], 50000.0F);

        // outer points: cosines and sines of 11.25 degree steps, computed in int arithmetic
        float dx1 = 98079 * wd2 / 100000;
        float dx2 = 92388 * wd2 / 100000;
        float dx3 = 83147 * wd2 / 100000;
        // dx4 and dy4 are the fourth step, computed through cosine and sine rather than a fixed
        // factor like the other six.
        float dx4 = cosine(wd2, 2.7E06F);
        float dx5 = 55557 * wd2 / 100000;
        float dx6 = 38268 * wd2 / 100000;
        // Integer division truncates each offset, e.g. wd2 = 100 gives dx1 = 98079 * 100 / 100000
        // = 98.
        float dx7 = wd2 * 19509 / 100000;

        float dy1 = 98079 * hd2 / 100000;
        float dy2 = 92388 * hd2 / 100000;
        float dy3 = 83147 * hd2 / 100000;
        float dy4 = sine(hd2, 2.7E06F);
        float dy5 = 55557 * hd2 / 100000;
        float dy6 = 38268 * hd2 / 100000;
        float dy7 = hd2 * 19509 / 100000;

        // x1..x7 lie left of centre and x8..x14 mirror them on the right; with wd2 = 100, x1 = 2
        // and x14 = 198. The y values follow the same pattern above and below hd2.
        float x1 = wd2 - dx1;
        float x2 = wd2 - dx2;
        float x3 = wd2 - dx3;
        float x4 = wd2 - dx4;
        float x5 = wd2 - dx5;
        float x6 = wd2 - dx6;
        float x7 = wd2 - dx7;
        float x8 = dx7 + wd2;
        float x9 = dx6 + wd2;
        float x10 = dx5 + wd2;
        float x11 = dx4 + wd2;
        float x12 = dx3 + wd2;
        float x13 = dx2 + wd2;
        float x14 = dx1 + wd2;

        float y1 = hd2 - dy1;
        float y2 = hd2 - dy2;
        float y3 = hd2 - dy3;
        float y4 = hd2 - dy4;
        float y5 = hd2 - dy5;
        float y6 = hd2 - dy6;
        float y7 = hd2 - dy7;
        float y8 = dy7 + hd2;
        float y9 = dy6 + hd2;
        float y10 = dy5 + hd2;
        float y11 = dy4 + hd2;
        float y12 = dy3 + hd2;
        float y13 = dy2 + hd2;
        float y14 = dy1 + hd2;

        // inner radii scaled by the adjust value
        float iwd2 = wd2 * adj / 50000.0F;
        // With the default adjust 37500 and wd2 = 100, iwd2 = 100 * 37500 / 50000 = 75.
        float ihd2 = adj * hd2 / 50000.0F;

        // The inner offsets are float products, so fractions survive: iwd2 = 75 gives sdx1 = 99518
        // * 75 / 100000 = 74.6385. The eight factors give sixteen positions per axis once
        // mirrored.
        float sdx1 = 99518.0F * iwd2 / 100000.0F;
        float sdx2 = 95694.0F * iwd2 / 100000.0F;
        float sdx3 = 88192.0F * iwd2 / 100000.0F;
        float sdx4 = 77301.0F * iwd2 / 100000.0F;
        float sdx5 = 63439.0F * iwd2 / 100000.0F;
        float sdx6 = 47140.0F * iwd2 / 100000.0F;
        float sdx7 = 29028.0F * iwd2 / 100000.0F;
        float sdx8 = 9802.0F * iwd2 / 100000.0F;

        float sdy1 = 99518.0F * ihd2 / 100000.0F;
        float sdy2 = 95694.0F * ihd2 / 100000.0F;
        float sdy3 = 88192.0F * ihd2 / 100000.0F;
        float sdy4 = 77301.0F * ihd2 / 100000.0F;
        float sdy5 = 63439.0F * ihd2 / 100000.0F;
        float sdy6 = 47140.0F * ihd2 / 100000.0F;
        float sdy7 = 29028.0F * ihd2 / 100000.0F;
        float sdy8 = 9802.0F * ihd2 / 100000.0F;

        // sx1..sx8 sit left of centre and sx9..sx16 mirror them, and the same holds for sy above
        // and below hd2.
        float sx1 = wd2 - sdx1;
        float sx2 = wd2 - sdx2;
        float sx3 = wd2 - sdx3;
        float sx4 = wd2 - sdx4;
        float sx5 = wd2 - sdx5;
        float sx6 = wd2 - sdx6;
        float sx7 = wd2 - sdx7;
        float sx8 = wd2 - sdx8;
        float sx9 = sdx8 + wd2;
        float sx10 = sdx7 + wd2;
        float sx11 = sdx6 + wd2;
        float sx12 = sdx5 + wd2;
        float sx13 = sdx4 + wd2;
        float sx14 = sdx3 + wd2;
        float sx15 = sdx2 + wd2;
        float sx16 = sdx1 + wd2;

        float sy1 = hd2 - sdy1;
        float sy2 = hd2 - sdy2;
        float sy3 = hd2 - sdy3;
        float sy4 = hd2 - sdy4;
        float sy5 = hd2 - sdy5;
        float sy6 = hd2 - sdy6;
        float sy7 = hd2 - sdy7;
        float sy8 = hd2 - sdy8;
        float sy9 = sdy8 + hd2;
        float sy10 = sdy7 + hd2;
        float sy11 = sdy6 + hd2;
        float sy12 = sdy5 + hd2;
        float sy13 = sdy4 + hd2;
        float sy14 = sdy3 + hd2;
        float sy15 = sdy2 + hd2;
        float sy16 = sdy1 + hd2;

        // Uses the same angle as dx4 and dy4 but on the inner radii, so the text rectangle is the
        // box through that inner point, centred on the shape and then moved into bounds.
        float idx = cosine(iwd2, 2.7E06F);
        float idy = sine(ihd2, 2.7E06F);

        textRect.set((int) (wd2 - idx), (int) (hd2 - idy), (int) (idx + wd2), (int) (idy + hd2));
        textRect.offset(bounds.left, bounds.top);

        // The outline starts at the left tip and runs through the top, right and bottom quarters
        // in turn, each time alternating inner and outer points.
        pathBuilder.moveTo(0.0F, hd2);

        pathBuilder.lineTo(sx1, sy8);
        pathBuilder.lineTo(x1, y7);
        pathBuilder.lineTo(sx2, sy7);
        pathBuilder.lineTo(x2, y6);
        pathBuilder.lineTo(sx3, sy6);
        pathBuilder.lineTo(x3, y5);
        pathBuilder.lineTo(sx4, sy5);
        pathBuilder.lineTo(x4, y4);
        pathBuilder.lineTo(sx5, sy4);
        pathBuilder.lineTo(x5, y3);
        pathBuilder.lineTo(sx6, sy3);
        pathBuilder.lineTo(x6, y2);
        pathBuilder.lineTo(sx7, sy2);
        pathBuilder.lineTo(x7, y1);
        pathBuilder.lineTo(sx8, sy1);
        // Top tip, reached after fifteen points of the first quarter.
        pathBuilder.lineTo(wd2, 0.0F);

        pathBuilder.lineTo(sx9, sy1);
        pathBuilder.lineTo(x8, y1);
        pathBuilder.lineTo(sx10, sy2);
        pathBuilder.lineTo(x9, y2);
        pathBuilder.lineTo(sx11, sy3);
        pathBuilder.lineTo(x10, y3);
        pathBuilder.lineTo(sx12, sy4);
        pathBuilder.lineTo(x11, y4);
        pathBuilder.lineTo(sx13, sy5);
        pathBuilder.lineTo(x12, y5);
        pathBuilder.lineTo(sx14, sy6);
        pathBuilder.lineTo(x13, y6);
        pathBuilder.lineTo(sx15, sy7);
        pathBuilder.lineTo(x14, y7);
        pathBuilder.lineTo(sx16, sy8);
        // Right tip at full width.
        pathBuilder.lineTo(w, hd2);

        pathBuilder.lineTo(sx16, sy9);
        pathBuilder.lineTo(x14, y8);
        pathBuilder.lineTo(sx15, sy10);
        pathBuilder.lineTo(x13, y9);
        pathBuilder.lineTo(sx14, sy11);
        pathBuilder.lineTo(x12, y10);
        pathBuilder.lineTo(sx13, sy12);
        pathBuilder.lineTo(x11, y11);
        pathBuilder.lineTo(sx12, sy13);
        pathBuilder.lineTo(x10, y12);
        pathBuilder.lineTo(sx11, sy14);
        pathBuilder.lineTo(x9, y13);
        pathBuilder.lineTo(sx10, sy15);
        pathBuilder.lineTo(x8, y14);
        pathBuilder.lineTo(sx9, sy16);
        // Bottom tip at full height.
        pathBuilder.lineTo(wd2, h);

        pathBuilder.lineTo(sx8, sy16);
        pathBuilder.lineTo(x7, y14);
        pathBuilder.lineTo(sx7, sy15);
        pathBuilder.lineTo(x6, y13);
        pathBuilder.lineTo(sx6, sy14);
        pathBuilder.lineTo(x5, y12);
        pathBuilder.lineTo(sx5, sy13);
        pathBuilder.lineTo(x4, y11);
        pathBuilder.lineTo(sx4, sy12);
        pathBuilder.lineTo(x3, y10);
        pathBuilder.lineTo(sx3, sy11);
        pathBuilder.lineTo(x2, y9);
        pathBuilder.lineTo(sx2, sy10);
        pathBuilder.lineTo(x1, y8);
        pathBuilder.lineTo(sx1, sy9);
        // Closing returns to the left tip, completing 32 outer and 32 inner points.
        pathBuilder.close();

        Path cPath = pathBuilder.getPath();
        // The path is built in local coordinates, so it is shifted to the bounds position only
        // after it is complete.
        cPath.offset(bounds.left, bounds.top);
        paths[0] = cPath;
        pathFlags[0] = true;
        pathStyles[0] = 0;
    }
}
