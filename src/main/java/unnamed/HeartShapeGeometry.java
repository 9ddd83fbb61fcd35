/*
 * Builds a heart from two cubic curves that meet at the top notch (w/2, h/4) and the bottom tip
 * (w/2, h). The curves mirror each other about the vertical centre line and form one closed path
 * offset to the bounds.
 */
package unnamed;

import android.graphics.Path;

public class HeartShapeGeometry extends ShapeGeometry
{
	
	protected PathBuilder pathBuilder;
	
	public HeartShapeGeometry()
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
		int lcx = w / 2;
		int t1y = h / 4;
		int br1y = h;
		textRect.set(w / 6, h / 4, w * 5 / 6, h * 2 / 3);
		textRect.offset(bounds.left, bounds.top);
		float value;
		
		// Control offsets use integer math: w 96 gives line_width 20 and curve 98, so the outer
		// controls lie past the box. h 96 gives value -32, which lifts the inner controls above
		// the top.
		float line_width = w * 10 / 48;
		
		float curve = w * 49 / 48;
		
		value = h * -1 / 3;
		
		pathBuilder.moveTo(lcx, t1y);
		pathBuilder.cubicTo(lcx + line_width, value, lcx + curve, t1y, lcx, br1y);
		
		pathBuilder.cubicTo(lcx - curve, t1y, lcx - line_width, value, lcx, t1y);
		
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
