/*
 * Builds a sound button in a 21600-unit square mapped onto bounds. It has an outer frame, an inner
 * square inset by the single adjustment (default 1350), four corner-joining lines, a speaker icon
 * centred in the inner square and three wave lines. buildPaths computes points in unit space,
 * passes them to PathBuilder, maps all ten paths with one matrix, and stores each with its
 * visibility and fill mode. The inner square also sets textRect.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public class SoundButtonShapeGeometry
  extends ShapeGeometry
{
  @Override
  protected int getAdjustDefault(int index)
  {
    // Only adjustment 0 exists, matching getAdjustmentCount; any other index throws.
    switch (index)
    {
    case 0:
      return 1350;
    }
    throw new IndexOutOfBoundsException(Integer.toString(index));
  }

  @Override
  public int getAdjustmentCount() {
    return 1;
  }

  @Override
  public int getPathCount() {
    return 10;
  }

  @Override
  protected void buildPaths()
  {
    PointF paramTempPoint = new PointF();
    float[] params = new float[10];
    Matrix tempMatrix = new Matrix();

    float scaleX = bounds.width() / 21600.0F; float scaleY = bounds.height() / 21600.0F;
    float xoffset = bounds.left;
    float yoffset = bounds.top;

    // A unit point (x, y) maps to (x*scaleX + left, y*scaleY + top). With a width of 216, scaleX
    // is 0.01, so x = 1350 lands 13.5 from left.
    tempMatrix.preScale(scaleX, scaleY);
    tempMatrix.postTranslate(xoffset, yoffset);

    float adjx = adjustments[0];
    // The same inset is used on both axes; with 1350, both far edges sit at 20250.
    float adxi = 21600.0F - adjx; float adyi = 21600.0F - adjx;

    // icon box inside the bevel
    float iconTop = adjx + 10800.0F - 8100.0F;
    // The box spans adjx+2700 to 18900-adjx on both axes, centred on 10800; with 1350 that is 4050
    // to 17550.
    float iconBottom = 8100.0F + adyi - 10800.0F;
    float iconLeft = adjx + 10800.0F - 8100.0F;
    float iconRight = 8100.0F + adxi - 10800.0F;
    // The side is 16200 - 2*adjx, which is 13500 at the default; each icon point below is a
    // fraction of it, measured from the box's top or left.
    float iconSize = 0.0F + iconBottom - iconTop;
    // Default values: speakerTop and speakerRight 8268.75, speakerBottom 13331.25, coneRight
    // 12487.5, waveLeft 14175, waveTop 5737.5, waveBottom 15862.5.
    float speakerOffset = 5.0F * iconSize / 16.0F;
    float waveTop = 1.0F * iconSize / 8.0F + iconTop - 0.0F;
    float speakerTop = iconTop + speakerOffset - 0.0F;
    float speakerBottom = 11.0F * iconSize / 16.0F + iconTop - 0.0F;
    float waveBottom = iconSize * 7.0F / 8.0F + iconTop - 0.0F;
    float speakerRight = speakerOffset + iconLeft - 0.0F;
    float coneRight = 5.0F * iconSize / 8.0F + iconLeft - 0.0F;
    float waveLeft = 3.0F * iconSize / 4.0F + iconLeft - 0.0F;

    Path path0 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[0] = true;
    params[0] = 0.0F;
    params[1] = 0.0F;
    PathBuilder.moveTo(path0, paramTempPoint, params, 2);

    params[0] = 0.0F;
    params[1] = 21600.0F;
    PathBuilder.lineTo(path0, paramTempPoint, params, 2);

    params[0] = 21600.0F;
    params[1] = 0.0F;
    PathBuilder.relativeLineTo(path0, paramTempPoint, params, 2);

    params[0] = 21600.0F;
    params[1] = 0.0F;
    PathBuilder.lineTo(path0, paramTempPoint, params, 2);

    path0.close();
    path0.transform(tempMatrix);
    paths[0] = path0;
    // Every path is stored with fill mode 0 except the speaker, path 6, which uses 3.
    pathFillModes[0] = 0;

    Path path1 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[1] = true;
    params[0] = adjx;
    params[1] = adjx;
    PathBuilder.moveTo(path1, paramTempPoint, params, 2);
    pathFillModes[1] = -1;
    params[0] = adjx;
    params[1] = adyi;
    params[2] = adxi;
    params[3] = adyi;

    params[4] = adxi;
    params[5] = adjx;
    // Six values give three points in one call, (adjx,adyi), (adxi,adyi) and (adxi,adjx); close
    // then returns to (adjx,adjx).
    PathBuilder.lineTo(path1, paramTempPoint, params, 6);

    path1.close();
    path1.transform(tempMatrix);
    paths[1] = path1;
    pathFillModes[1] = 0;

    // Paths 2 to 5 join each outer corner to the matching inner corner and stay open.
    Path path2 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[2] = true;
    params[0] = 0.0F;
    params[1] = 0.0F;
    PathBuilder.moveTo(path2, paramTempPoint, params, 2);
    pathFillModes[2] = -1;
    params[0] = adjx;
    params[1] = adjx;
    PathBuilder.lineTo(path2, paramTempPoint, params, 2);

    path2.transform(tempMatrix);
    paths[2] = path2;
    pathFillModes[2] = 0;

    Path path3 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[3] = true;
    params[0] = 0.0F;
    params[1] = 21600.0F;
    PathBuilder.moveTo(path3, paramTempPoint, params, 2);
    pathFillModes[3] = -1;
    params[0] = adjx;
    params[1] = adyi;
    PathBuilder.lineTo(path3, paramTempPoint, params, 2);

    path3.transform(tempMatrix);
    paths[3] = path3;
    pathFillModes[3] = 0;

    Path path4 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[4] = true;
    params[0] = 21600.0F;
    params[1] = 21600.0F;
    PathBuilder.moveTo(path4, paramTempPoint, params, 2);
    pathFillModes[4] = -1;
    params[0] = adxi;
    params[1] = adyi;
    PathBuilder.lineTo(path4, paramTempPoint, params, 2);

    path4.transform(tempMatrix);
    paths[4] = path4;
    pathFillModes[4] = 0;

    Path path5 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[5] = true;
    params[0] = 21600.0F;
    params[1] = 0.0F;
    PathBuilder.moveTo(path5, paramTempPoint, params, 2);
    pathFillModes[5] = -1;
    params[0] = adxi;
    params[1] = adjx;
    PathBuilder.lineTo(path5, paramTempPoint, params, 2);

    path5.transform(tempMatrix);
    paths[5] = path5;
    pathFillModes[5] = 0;

    Path path6 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[6] = true;
    params[0] = iconLeft;
    params[1] = speakerTop;
    PathBuilder.moveTo(path6, paramTempPoint, params, 2);
    // Five points follow the start: down the box edge, to the speaker's back corner, out to the
    // cone's full height at coneRight, and back; close makes one shape.
    params[0] = iconLeft;
    params[1] = speakerBottom;

    params[2] = speakerRight;
    params[3] = speakerBottom;

    params[4] = coneRight;
    params[5] = iconBottom;

    params[6] = coneRight;
    params[7] = iconTop;

    params[8] = speakerRight;
    params[9] = speakerTop;
    PathBuilder.lineTo(path6, paramTempPoint, params, 10);

    path6.close();
    path6.transform(tempMatrix);
    paths[6] = path6;
    pathFillModes[6] = 3;

    // Three open lines from waveLeft to iconRight: rising to waveTop, level at 10800, and falling
    // to waveBottom.
    Path path7 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[7] = true;
    params[0] = waveLeft;
    params[1] = speakerTop;
    PathBuilder.moveTo(path7, paramTempPoint, params, 2);
    pathFillModes[7] = -1;
    params[0] = iconRight;
    params[1] = waveTop;
    PathBuilder.lineTo(path7, paramTempPoint, params, 2);

    path7.transform(tempMatrix);
    paths[7] = path7;
    pathFillModes[7] = 0;

    Path path8 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[8] = true;
    params[0] = waveLeft;
    params[1] = 10800.0F;
    PathBuilder.moveTo(path8, paramTempPoint, params, 2);
    pathFillModes[8] = -1;
    params[0] = iconRight;
    params[1] = 10800.0F;
    PathBuilder.lineTo(path8, paramTempPoint, params, 2);

    path8.transform(tempMatrix);
    paths[8] = path8;
    pathFillModes[8] = 0;

    Path path9 = new Path();
    paramTempPoint.set(0.0F, 0.0F);
    pathVisible[9] = true;
    params[0] = waveLeft;
    params[1] = speakerBottom;
    PathBuilder.moveTo(path9, paramTempPoint, params, 2);
    pathFillModes[9] = -1;
    params[0] = iconRight;
    params[1] = waveBottom;
    PathBuilder.lineTo(path9, paramTempPoint, params, 2);

    path9.transform(tempMatrix);
    paths[9] = path9;
    pathFillModes[9] = 0;

    // The inner square in pixels, mapped as tempMatrix does and truncated to int; 216 by 216
    // bounds at 0,0 give 13, 13, 202, 202.
    textRect.set((int)(adjx * scaleX + xoffset), (int)(adjx * scaleY + yoffset), (int)(scaleX * adxi + xoffset), (int)(scaleY * adyi + yoffset));
  }
}
