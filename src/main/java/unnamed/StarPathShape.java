/*
 * Draws a 24-point jagged star outline defined in a 21600 by 21600 design grid, scaled to the
 * bounds and shifted to their origin. buildPath also sets the text rectangle from fixed grid
 * corners. It fills one path slot, marked for stroking, with fill mode 0.
 */
package unnamed;

import android.graphics.Path;

public class StarPathShape extends PathShape
{

	protected PathBuilder path = new PathBuilder();

	@Override
	protected int getIndexedValue(int i)
	{
		throw new IndexOutOfBoundsException(Integer.toString(i));
	}


	@Override
	protected void buildPath()
	{
		int width = bounds.width();
		int height = bounds.height();

		// Integer arithmetic truncates before the float conversion. For width 216, x1 is 999432 /
		// 21600 = 46 and x3 is 167.
		float x1 = width * 4627 / 21600;
		float x3 = width * 16702 / 21600;

		float y1 = height * 6320 / 21600;
		float y3 = height * 13937 / 21600;

		textRect.set((int) x1, (int) y1, (int) x3, (int) y3);
		textRect.offset(bounds.left, bounds.top);

		// The outline uses float ratios, so its points keep fractions while the text rectangle
		// above is truncated to whole pixels.
		float xSizeRatio = (float) width / 21600;
		float ySizeRatio = (float) height / 21600;

		// The points alternate between outer spikes and inner corners. They touch x 0 and 21600
		// and y 0 and 21600, so the star spans the whole box.
		path.moveTo(10800.0F * xSizeRatio, 5800.0F * ySizeRatio);
		path.lineTo(14522.0F * xSizeRatio, 0.0F * ySizeRatio);
		path.lineTo(14155.0F * xSizeRatio, 5325.0F * ySizeRatio);
		path.lineTo(18380.0F * xSizeRatio, 4457.0F * ySizeRatio);
		path.lineTo(16702.0F * xSizeRatio, 7315.0F * ySizeRatio);
		path.lineTo(21097.0F * xSizeRatio, 8137.0F * ySizeRatio);
		path.lineTo(17607.0F * xSizeRatio, 10475.0F * ySizeRatio);
		path.lineTo(21600.0F * xSizeRatio, 13290.0F * ySizeRatio);
		path.lineTo(16837.0F * xSizeRatio, 12942.0F * ySizeRatio);
		path.lineTo(18145.0F * xSizeRatio, 18095.0F * ySizeRatio);
		path.lineTo(14020.0F * xSizeRatio, 14457.0F * ySizeRatio);
		path.lineTo(13247.0F * xSizeRatio, 19737.0F * ySizeRatio);
		path.lineTo(10532.0F * xSizeRatio, 14935.0F * ySizeRatio);
		path.lineTo(8485.0F * xSizeRatio, 21600.0F * ySizeRatio);
		path.lineTo(7715.0F * xSizeRatio, 15627.0F * ySizeRatio);
		path.lineTo(4762.0F * xSizeRatio, 17617.0F * ySizeRatio);
		path.lineTo(5667.0F * xSizeRatio, 13937.0F * ySizeRatio);
		path.lineTo(135.0F * xSizeRatio, 14587.0F * ySizeRatio);
		path.lineTo(3722.0F * xSizeRatio, 11775.0F * ySizeRatio);
		path.lineTo(0.0F * xSizeRatio, 8615.0F * ySizeRatio);
		path.lineTo(4627.0F * xSizeRatio, 7617.0F * ySizeRatio);
		path.lineTo(370.0F * xSizeRatio, 2295.0F * ySizeRatio);
		path.lineTo(7312.0F * xSizeRatio, 6320.0F * ySizeRatio);
		path.lineTo(8352.0F * xSizeRatio, 2295.0F * ySizeRatio);
		path.close();

		Path shapePath = path.takePath();
		// The path is built relative to the box, so this offset places it inside the bounds.
		shapePath.offset(bounds.left, bounds.top);

		paths[0] = shapePath;
		strokeFlags[0] = true;
		fillModes[0] = 0;
	}

	@Override
	public int getType()
	{
		return 0;
	}


	@Override
	public int getPathCount()
	{
		return 1;
	}


	@Override
	protected boolean isStroked()
	{
		return false;
	}
}
