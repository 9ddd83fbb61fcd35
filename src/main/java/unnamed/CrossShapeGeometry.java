/*
 * Builds a plus-sign outline in the shape's bounds for ShapeGeometry, with one adjust value
 * setting bar thickness. buildPaths works in coordinates relative to the bounds' top-left corner
 * and traces twelve corners into one closed path. It then offsets both the path and the text
 * rectangle by bounds.left and bounds.top.
 */
package unnamed;

import android.graphics.Path;

public class CrossShapeGeometry extends ShapeGeometry
{
	
	protected PathBuilder pathBuilder;
	
	public CrossShapeGeometry()
	{
		pathBuilder = new PathBuilder();
	}
	
	@Override
	public int getAdjustCount()
	{
		return 1;
	}
	
	@Override
	protected void buildPaths()
	{
		int h = bounds.height();
		int w = bounds.width();
		int short_size = Math.min(w, h);
		int lcx = w / 2;
		int lcy = h / 2;
		float value;
		
		value = scaleAdjust(0.0f, adjusts[0], 73490.0f);
		
		// Arm half-lengths ignore the adjust and use integer math before the float assignment: w
		// 200 gives 200*73490/200000 = 73.49, truncated to 73.
		float arm_x = w * 73490 / 200000;
		float arm_y = h * 73490 / 200000;
		// Half the bar thickness as a fraction of the shorter side, for example a value of 23520
		// with short_size 100 gives 11.76.
		float line_width = short_size * value / 200000.0f;
		
		// The text area is the horizontal bar: the full arm span wide and one bar thickness tall.
		textRect.set((int) (lcx - arm_x), (int) (lcy - line_width), (int) (lcx + arm_x), (int) (lcy + line_width));
		textRect.offset(bounds.left, bounds.top);
		
		pathBuilder.moveTo(lcx - arm_x, lcy - line_width);
		
		pathBuilder.lineTo(lcx - line_width, lcy - line_width);
		pathBuilder.lineTo(lcx - line_width, lcy - arm_y);
		pathBuilder.lineTo(lcx + line_width, lcy - arm_y);
		pathBuilder.lineTo(lcx + line_width, lcy - line_width);
		
		pathBuilder.lineTo(lcx + arm_x, lcy - line_width);
		pathBuilder.lineTo(lcx + arm_x, lcy + line_width);
		pathBuilder.lineTo(lcx + line_width, lcy + line_width);
		pathBuilder.lineTo(lcx + line_width, lcy + arm_y);
		pathBuilder.lineTo(lcx - line_width, lcy + arm_y);
		pathBuilder.lineTo(lcx - line_width, lcy + line_width);
		
		pathBuilder.lineTo(lcx - arm_x, lcy + line_width);
		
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
		if (index == 0)
		{
			return 23520;
		}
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
