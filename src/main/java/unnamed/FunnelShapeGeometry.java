/*
 * Builds one path of two closed subpaths for ShapeGeometry, with no adjust values. The first
 * starts on a curve about (w/2, h/4), runs a straight edge toward a curve a quarter that size near
 * the bottom, and closes. The second is a curve around the same top point, inset by a twentieth of
 * the shorter side. All points are relative to the bounds' top-left corner until the final offset.
 */
package unnamed;

import android.graphics.Path;

public class FunnelShapeGeometry extends ShapeGeometry
{
	
	protected PathBuilder pathBuilder;
	
	public FunnelShapeGeometry()
	{
		pathBuilder = new PathBuilder();
	}
	
	@Override
	public int getAdjustCount()
	{
		return 0;
	}
	
	@Override
	protected void buildPaths()
	{
		int h = bounds.height();
		int w = bounds.width();
		int short_size = Math.min(w, h);
		int lcx = w / 2;
		int t1y = h / 4;
		
		// Integer division runs before the float conversion: short_size 210 gives 10, not 10.5.
		float adj1 = short_size * 1 / 20;
		
		float x1 = lcx + 0 - adj1;
		float y1 = t1y + 0 - adj1;
		
		float angle = combine(scaleX(lcx, 480000.0f), scaleY(t1y, 480000.0f));
		float angle2 = 2.0f * angle / 1.0f;
		float startAngle = 10800000.0f - angle;
		float sweepAngle = 10800000.0f + angle2 - 0.0f;
		float innerSweep = 10800000.0f - angle2;
		
		// These truncate as well: lcx 50 gives rx 12.
		float rx = lcx * 1 / 4;
		float ry = t1y * 1 / 4;
		
		float radius = lcx * t1y / safeDivide(scaleX(t1y, startAngle), scaleY(lcx, startAngle), 0.0f);
		float startX = scaleX(radius, startAngle);
		float startY = scaleY(radius, startAngle);
		
		float innerRadius = rx * ry / safeDivide(scaleX(ry, angle), scaleY(rx, angle), 0.0f);
		float innerX = scaleX(innerRadius, angle);
		float innerY = scaleY(innerRadius, angle);
		
		textRect.set(0, 0, w, h);
		textRect.offset(bounds.left, bounds.top);
		
		pathBuilder.moveTo(startX + lcx - 0.0f, startY + t1y - 0.0f);
		pathBuilder.quadTo(lcx, t1y, startAngle, sweepAngle);
		// The straight edge ends relative to (lcx, h - ry), the reference point of the lower
		// curve.
		pathBuilder.lineTo(innerX + lcx - 0.0f, innerY + (h + 0 - ry) - 0.0f);
		pathBuilder.quadTo(rx, ry, angle, innerSweep);
		pathBuilder.close();
		
		// Because x1 = lcx - adj1, this subpath starts at x = adj1, for example 10.
		pathBuilder.moveTo(lcx + 0 - x1, t1y);
		pathBuilder.quadTo(x1, y1, 10800000.0f, -21600000.0f);
		pathBuilder.close();
		
		Path path = pathBuilder.build();
		path.offset(bounds.left, bounds.top);
		paths[0] = path;
		filled[0] = true;
		pathModes[0] = 0;
	}
	
	@Override
	protected int getDefaultAdjust(int index)
	{
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}
	
	@Override
	public int getPathCount()
	{
		return 1;
	}
	
	@Override
	protected boolean isFilled()
	{
		return false;
	}
	
}
