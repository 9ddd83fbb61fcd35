/*
 * Turns flat lists of Integer arguments into Android Path segments: arcs given by centre, radii
 * and angles in groups of six, arcs given by a bounding box plus start and end points in groups of
 * eight, quarter arcs toward an end point in pairs, and quadratic curves in groups of four. Each
 * method appends to the caller's Path and writes the pen's final position into the caller's
 * PointF, so a following call can start from it. Every element must be an Integer and the vector
 * must hold whole groups, or the cast or elementAt throws.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Vector;

public class PathConverter
{
  /**
   * Each group is centre x, centre y, x radius, y radius, start angle and sweep in degrees. Both
   * angles are negated, so a positive input sweep runs opposite to a positive arcTo sweep, and
   * with forceMoveTo false each arc is joined to the previous point by a line. Example: centre
   * (0,0), radii 10 and 5, start 0, sweep 90 leaves the pen at angle -90, that is (0, -5).
   */
  public static void addNegatedArcs(Path defPath, PointF currentPosition, Vector args)
  {
    for (int i = 0; i < args.size(); i += 6) {
      float xc = ((Integer)args.elementAt(i)).intValue();
      float yc = ((Integer)args.elementAt(i + 1)).intValue();
      float wR = ((Integer)args.elementAt(i + 2)).intValue();
      float hR = ((Integer)args.elementAt(i + 3)).intValue();

      float startAngle = -((Integer)args.elementAt(i + 4)).intValue();
      float sweepAngle = -((Integer)args.elementAt(i + 5)).intValue();

      RectF rect = new RectF(xc - wR, yc - hR, xc + wR, yc + hR);
      defPath.arcTo(rect, startAngle, sweepAngle, false);

      // The pen ends where the arc ends: start plus sweep, on the oval.
      currentPosition.x = xc + wR * (float)Math.cos(Math.toRadians(startAngle + sweepAngle));
      currentPosition.y = yc + hR * (float)Math.sin(Math.toRadians(startAngle + sweepAngle));
    }
  }

  /**
   * Same six-value groups and negated angles as addNegatedArcs; only the forceMoveTo argument
   * differs.
   */
  public static void addFlaggedArcs(Path defPath, PointF currentPosition, Vector args)
  {
    for (int i = 0; i < args.size(); i += 6) {
      float xc = ((Integer)args.elementAt(i)).intValue();
      float yc = ((Integer)args.elementAt(i + 1)).intValue();
      float wR = ((Integer)args.elementAt(i + 2)).intValue();
      float hR = ((Integer)args.elementAt(i + 3)).intValue();

      float startAngle = -((Integer)args.elementAt(i + 4)).intValue();
      float sweepAngle = -((Integer)args.elementAt(i + 5)).intValue();

      RectF rect = new RectF(xc - wR, yc - hR, xc + wR, yc + hR);

      // only the first arc starts a new contour
      defPath.arcTo(rect, startAngle, sweepAngle, i == 0);

      currentPosition.x = xc + wR * (float)Math.cos(Math.toRadians(startAngle + sweepAngle));
      currentPosition.y = yc + hR * (float)Math.sin(Math.toRadians(startAngle + sweepAngle));
    }
  }

  /**
   * Each group is the oval's bounding box as left, top, right, bottom, then a start point and an
   * end point. Dividing the offsets by the radii scales the oval to a unit circle before atan2
   * takes the angle. Example: box (0,0,100,50) has centre (50,25) and radii 50 and 25; start
   * (100,25) gives 0 degrees and end (50,50) gives 90.
   */
  public static void addEllipticArcs(Path defPath, PointF currentPosition, Vector args)
  {
    for (int i = 0; i < args.size(); i += 8)
    {
      float left = ((Integer)args.elementAt(i)).intValue();
      float top = ((Integer)args.elementAt(i + 1)).intValue();
      float right = ((Integer)args.elementAt(i + 2)).intValue();
      float bottom = ((Integer)args.elementAt(i + 3)).intValue();
      float xStart = ((Integer)args.elementAt(i + 4)).intValue();
      float yStart = ((Integer)args.elementAt(i + 5)).intValue();

      float xEnd = ((Integer)args.elementAt(i + 6)).intValue();
      float yEnd = ((Integer)args.elementAt(i + 7)).intValue();

      RectF rect = new RectF(left, top, right, bottom);
      float xC = (right - left) / 2.0F + left;
      float yC = (bottom - top) / 2.0F + top;
      float wR = (right - left) / 2.0F;
      float hR = (bottom - top) / 2.0F;
      float startAngle = (float)Math.toDegrees(Math.atan2((yStart - yC) / hR, (xStart - xC) / wR));
      float endAngle = (float)Math.toDegrees(Math.atan2((yEnd - yC) / hR, (xEnd - xC) / wR));
      // atan2 returns -180 to 180; adding 360 to negative values moves them into 0 to 360, so -90
      // becomes 270.
      if (startAngle < 0.0F) { startAngle = 360.0F + startAngle;
      }
      if (endAngle < 0.0F) endAngle += 360.0F;
      // sweep clockwise
      float sweepAngle = endAngle - startAngle;
      // A positive sweep is replaced by its negative complement, so the sweep is never positive:
      // the example's 90 becomes -270, and equal start and end angles leave 0.
      if (sweepAngle > 0.0F) { sweepAngle -= 360.0F;
      }
      defPath.arcTo(rect, startAngle, sweepAngle, false);
      // The pen takes the given end point, not a point recomputed on the oval.
      currentPosition.x = xEnd;
      currentPosition.y = yEnd;
    }
  }

  /**
   * Same eight-value groups and non-positive sweep as addEllipticArcs, but the first arc begins a
   * new contour and later ones are joined by a line.
   */
  public static void addFlaggedEllipticArcs(Path defPath, PointF currentPosition, Vector args)
  {
    for (int i = 0; i < args.size(); i += 8) {
      float left = ((Integer)args.elementAt(i)).intValue();
      float top = ((Integer)args.elementAt(i + 1)).intValue();
      float right = ((Integer)args.elementAt(i + 2)).intValue();
      float bottom = ((Integer)args.elementAt(i + 3)).intValue();
      float xStart = ((Integer)args.elementAt(i + 4)).intValue();
      float yStart = ((Integer)args.elementAt(i + 5)).intValue();

      float xEnd = ((Integer)args.elementAt(i + 6)).intValue();
      float yEnd = ((Integer)args.elementAt(i + 7)).intValue();

      RectF rect = new RectF(left, top, right, bottom);
      float xC = (right - left) / 2.0F + left;
      float yC = (bottom - top) / 2.0F + top;
      float wR = (right - left) / 2.0F;
      float hR = (bottom - top) / 2.0F;
      float startAngle = (float)Math.toDegrees(Math.atan2((yStart - yC) / hR, (xStart - xC) / wR));
      float endAngle = (float)Math.toDegrees(Math.atan2((yEnd - yC) / hR, (xEnd - xC) / wR));
      if (startAngle < 0.0F) { startAngle = 360.0F + startAngle;
      }
      if (endAngle < 0.0F) endAngle += 360.0F;
      float sweepAngle = endAngle - startAngle;
      if (sweepAngle > 0.0F) { sweepAngle -= 360.0F;
      }
      defPath.arcTo(rect, startAngle, sweepAngle, i == 0);
      currentPosition.x = xEnd;
      currentPosition.y = yEnd;
    }
  }

  /**
   * Same as addEllipticArcs except that the sweep is made zero or positive: with box (0,0,100,50),
   * start (50,50) at 90 and end (100,25) at 0 give a raw sweep of -90, which becomes 270.
   */
  public static void addWrappedEllipticArcs(Path defPath, PointF currentPosition, Vector args)
  {
    for (int i = 0; i < args.size(); i += 8) {
      float left = ((Integer)args.elementAt(i)).intValue();
      float top = ((Integer)args.elementAt(i + 1)).intValue();
      float right = ((Integer)args.elementAt(i + 2)).intValue();
      float bottom = ((Integer)args.elementAt(i + 3)).intValue();
      float xStart = ((Integer)args.elementAt(i + 4)).intValue();
      float yStart = ((Integer)args.elementAt(i + 5)).intValue();

      float xEnd = ((Integer)args.elementAt(i + 6)).intValue();
      float yEnd = ((Integer)args.elementAt(i + 7)).intValue();

      RectF rect = new RectF(left, top, right, bottom);
      float xC = (right - left) / 2.0F + left;
      float yC = (bottom - top) / 2.0F + top;
      float wR = (right - left) / 2.0F;
      float hR = (bottom - top) / 2.0F;
      float startAngle = (float)Math.toDegrees(Math.atan2((yStart - yC) / hR, (xStart - xC) / wR));
      float endAngle = (float)Math.toDegrees(Math.atan2((yEnd - yC) / hR, (xEnd - xC) / wR));
      if (startAngle < 0.0F) { startAngle = 360.0F + startAngle;
      }
      if (endAngle < 0.0F) endAngle += 360.0F;
      // sweep counter-clockwise
      float sweepAngle = endAngle - startAngle;
      if (sweepAngle < 0.0F) { sweepAngle += 360.0F;
      }
      defPath.arcTo(rect, startAngle, sweepAngle, false);
      currentPosition.x = xEnd;
      currentPosition.y = yEnd;
    }
  }

  /**
   * Non-negative sweep of addWrappedEllipticArcs, with the first arc starting a new contour as in
   * addFlaggedEllipticArcs.
   */
  public static void addFlaggedWrappedEllipticArcs(Path defPath, PointF currentPosition, Vector args)
  {
    for (int i = 0; i < args.size(); i += 8) {
      float left = ((Integer)args.elementAt(i)).intValue();
      float top = ((Integer)args.elementAt(i + 1)).intValue();
      float right = ((Integer)args.elementAt(i + 2)).intValue();
      float bottom = ((Integer)args.elementAt(i + 3)).intValue();
      float xStart = ((Integer)args.elementAt(i + 4)).intValue();
      float yStart = ((Integer)args.elementAt(i + 5)).intValue();

      float xEnd = ((Integer)args.elementAt(i + 6)).intValue();
      float yEnd = ((Integer)args.elementAt(i + 7)).intValue();

      RectF rect = new RectF(left, top, right, bottom);
      float xC = (right - left) / 2.0F + left;
      float yC = (bottom - top) / 2.0F + top;
      float wR = (right - left) / 2.0F;
      float hR = (bottom - top) / 2.0F;
      float startAngle = (float)Math.toDegrees(Math.atan2((yStart - yC) / hR, (xStart - xC) / wR));
      float endAngle = (float)Math.toDegrees(Math.atan2((yEnd - yC) / hR, (xEnd - xC) / wR));
      if (startAngle < 0.0F) { startAngle = 360.0F + startAngle;
      }
      if (endAngle < 0.0F) endAngle += 360.0F;
      float sweepAngle = endAngle - startAngle;
      if (sweepAngle < 0.0F) { sweepAngle += 360.0F;
      }
      defPath.arcTo(rect, startAngle, sweepAngle, i == 0);
      currentPosition.x = xEnd;
      currentPosition.y = yEnd;
    }
  }

  /**
   * Each pair is an end point; every step draws a quarter oval from the current position to it,
   * with radii equal to the horizontal and vertical distance moved. The four direction tests
   * exclude each other, so at most one runs; a purely horizontal or vertical move draws nothing
   * but still moves the pen.
   */
  public static void addCornerArcs(Path defPath, PointF currentPosition, Vector args)
  {
    // Starts at 1 and changes only on the first step, to 0 when that step has x decreasing with y
    // increasing, or x increasing with y decreasing; later steps use it to choose between two
    // quarter arcs.
    int lastSegment = 1;
    for (int i = 0; i < args.size(); i += 2) {
      float xStart = currentPosition.x;
      float xEnd = ((Integer)args.elementAt(i)).intValue();
      float yStart = currentPosition.y;
      float yEnd = ((Integer)args.elementAt(i + 1)).intValue();
      float w = Math.abs(xEnd - xStart);
      float h = Math.abs(yEnd - yStart);

      // quarter arc chosen by the direction of the move
      if ((xStart > xEnd) && (yStart < yEnd)) {
        // Both choices join the current point to the end point, bulging to opposite sides.
        // Example: from (100,0) to (50,50), w and h are 50; the else arc uses box (50,0,150,100)
        // with centre (100,50) and runs from 270 to 180 degrees, the other uses box (0,-50,100,50)
        // with centre (50,0) and runs from 0 to 90.
        if ((i > 0) && (lastSegment == 1))
          defPath.arcTo(new RectF(xEnd - w, yStart - h, xStart, yEnd), 0.0F, 90.0F);
        else
          defPath.arcTo(new RectF(xEnd, yStart, xStart + w, yEnd + h), 270.0F, -90.0F);
        if (i == 0)
          lastSegment = 0;
      }
      if ((xStart < xEnd) && (yStart < yEnd)) {
        if ((i > 0) && (lastSegment == 0))
          defPath.arcTo(new RectF(xStart, yStart - h, xEnd + w, yEnd), 180.0F, -90.0F);
        else
          defPath.arcTo(new RectF(xStart - w, yStart, xEnd, yEnd + h), 270.0F, 90.0F);
      }
      if ((xStart > xEnd) && (yStart > yEnd))
      {
        if ((i > 0) && (lastSegment == 0))
          defPath.arcTo(new RectF(xEnd - w, yEnd, xStart, yStart + h), 0.0F, -90.0F);
        else
          defPath.arcTo(new RectF(xEnd, yEnd - h, xStart + w, yStart), 90.0F, 90.0F);
      }
      if ((xStart < xEnd) && (yStart > yEnd)) {
        if ((i > 0) && (lastSegment == 1))
          defPath.arcTo(new RectF(xStart, yEnd, xEnd + w, yStart + h), 180.0F, 90.0F);
        else
          defPath.arcTo(new RectF(xStart - w, yEnd - h, xEnd, yStart), 90.0F, -90.0F);
        if (i == 0) {
          lastSegment = 0;
        }
      }
      // Updated even when no direction matched.
      currentPosition.x = xEnd;
      currentPosition.y = yEnd;
    }
  }

  /**
   * Same quarter arcs as addCornerArcs, but in each direction the lastSegment test picks the
   * opposite arc, and lastSegment becomes 0 when the first step has x and y both increasing or
   * both decreasing.
   */
  public static void addAlternateCornerArcs(Path defPath, PointF currentPosition, Vector args)
  {
    int lastSegment = 1;
    for (int i = 0; i < args.size(); i += 2) {
      float xStart = currentPosition.x;
      float xEnd = ((Integer)args.elementAt(i)).intValue();
      float yStart = currentPosition.y;
      float yEnd = ((Integer)args.elementAt(i + 1)).intValue();
      float w = Math.abs(xEnd - xStart);
      float h = Math.abs(yEnd - yStart);

      if ((xStart > xEnd) && (yStart < yEnd)) {
        if ((i > 0) && (lastSegment == 0))
          defPath.arcTo(new RectF(xEnd, yStart, xStart + w, yEnd + h), 270.0F, -90.0F);
        else
          defPath.arcTo(new RectF(xEnd - w, yStart - h, xStart, yEnd), 0.0F, 90.0F);
      }
      if ((xStart < xEnd) && (yStart < yEnd)) {
        if ((i > 0) && (lastSegment == 1))
          defPath.arcTo(new RectF(xStart - w, yStart, xEnd, yEnd + h), 270.0F, 90.0F);
        else
          defPath.arcTo(new RectF(xStart, yStart - h, xEnd + w, yEnd), 180.0F, -90.0F);
        if (i == 0)
          lastSegment = 0;
      }
      if ((xStart > xEnd) && (yStart > yEnd))
      {
        if ((i > 0) && (lastSegment == 1))
          defPath.arcTo(new RectF(xEnd, yEnd - h, xStart + w, yStart), 90.0F, 90.0F);
        else
          defPath.arcTo(new RectF(xEnd - w, yEnd, xStart, yStart + h), 0.0F, -90.0F);
        if (i == 0)
          lastSegment = 0;
      }
      if ((xStart < xEnd) && (yStart > yEnd)) {
        if ((i > 0) && (lastSegment == 0))
          defPath.arcTo(new RectF(xStart - w, yEnd - h, xEnd, yStart), 90.0F, -90.0F);
        else
          defPath.arcTo(new RectF(xStart, yEnd, xEnd + w, yStart + h), 180.0F, 90.0F);
      }
      currentPosition.x = xEnd;
      currentPosition.y = yEnd;
    }
  }

  /**
   * Each group is a control point and an end point for quadTo, which starts from the path's last
   * point.
   */
  public static void addQuadCurves(Path defPath, PointF currentPosition, Vector args)
  {
    for (int i = 0; i < args.size(); i += 4) {
      defPath.quadTo(((Integer)args.elementAt(i)).intValue(), ((Integer)args.elementAt(i + 1)).intValue(), 
        ((Integer)args.elementAt(i + 2)).intValue(), 
        ((Integer)args.elementAt(i + 3)).intValue());
    }
    // The pen takes the final end point from the last two values, so at least one group is
    // required; with an empty vector elementAt(-2) throws ArrayIndexOutOfBoundsException.
    currentPosition.x = ((Integer)args.elementAt(args.size() - 2)).intValue();
    currentPosition.y = ((Integer)args.elementAt(args.size() - 1)).intValue();
  }
}
