/*
 * Builds a button glyph centred in the bounds and sized from the shorter side: a left-pointing
 * triangle beside a narrow vertical bar, inside a rectangle the size of the bounds. buildPath
 * fills four path slots in order (filled frame with glyph, filled glyph, stroked glyph, stroked
 * frame). Each path is taken from the shared PathBuilder, shifted to the bounds origin, and stored
 * with its stroke flag and fill mode at the same index.
 */
package unnamed;

import android.graphics.Path;

public class BeginningButtonShape extends PathShape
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

		int minSize = Math.min(width, height);

		int hDiv2 = height / 2;

		int wDiv2 = width / 2;

		// The integer division happens before the float conversion. For an 80 by 40 box, minSize
		// 40 gives adj 15, so the glyph spans y 5 to 35 and x 25 to 55 around the centre (40, 20).
		float adj = minSize * 3 / 8;

		float top = hDiv2 - adj;
		float bottom = hDiv2 + adj;
		float left = wDiv2 - adj;
		float right = wDiv2 + adj;

		// With minSize 40, arrowSize is 30. That puts the bar's right edge at 28.75 and the
		// triangle's tip at 32.5, leaving a gap between them.
		float arrowSize = minSize * 3 / 4;
		float bottomLeftInset1 = 1.0F * arrowSize / 8.0F + left;
		float bottomLeftInset2 = arrowSize * 1.0F / 4.0F + left;

		textRect.set(0, 0, width, height);
		textRect.offset(bounds.left, bounds.top);

		path.moveTo(0.0F, 0.0F);
		path.lineTo(width, 0.0F);
		path.lineTo(width, height);
		path.lineTo(0.0F, height);
		path.close();

		path.moveTo(bottomLeftInset2, hDiv2);
		path.lineTo(right, top);
		path.lineTo(right, bottom);
		path.close();

		path.moveTo(bottomLeftInset1, top);
		path.lineTo(left, top);
		path.lineTo(left, bottom);
		path.lineTo(bottomLeftInset1, bottom);
		path.close();

		Path shapePath = path.takePath();
		// Every point above is relative to the box's own origin, so the offset moves the path into
		// the bounds.
		shapePath.offset(bounds.left, bounds.top);
		paths[0] = shapePath;
		strokeFlags[0] = false;
		fillModes[0] = 0;

		path.moveTo(bottomLeftInset2, hDiv2);
		path.lineTo(right, top);
		path.lineTo(right, bottom);
		path.close();

		path.moveTo(bottomLeftInset1, top);
		path.lineTo(left, top);
		path.lineTo(left, bottom);
		path.lineTo(bottomLeftInset1, bottom);
		path.close();

		shapePath = path.takePath();
		shapePath.offset(bounds.left, bounds.top);
		paths[1] = shapePath;
		strokeFlags[1] = false;
		fillModes[1] = 3;

		path.moveTo(bottomLeftInset2, hDiv2);
		path.lineTo(right, top);
		path.lineTo(right, bottom);
		path.close();

		// In this copy the bar is traced in the opposite direction from the two earlier copies.
		path.moveTo(bottomLeftInset1, top);
		path.lineTo(bottomLeftInset1, bottom);
		path.lineTo(left, bottom);
		path.lineTo(left, top);
		path.close();

		shapePath = path.takePath();
		shapePath.offset(bounds.left, bounds.top);
		paths[2] = shapePath;
		strokeFlags[2] = true;
		fillModes[2] = -1;

		path.moveTo(0.0F, 0.0F);
		path.lineTo(width, 0.0F);
		path.lineTo(width, height);
		path.lineTo(0.0F, height);
		path.close();

		shapePath = path.takePath();
		shapePath.offset(bounds.left, bounds.top);
		paths[3] = shapePath;
		strokeFlags[3] = true;
		fillModes[3] = -1;

	}

	@Override
	public int getType()
	{
		return 0;
	}


	@Override
	public int getPathCount()
	{
		return 4;
	}


	@Override
	protected boolean isStroked()
	{
		return false;
	}
}
