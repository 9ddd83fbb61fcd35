/*
 * Draws a lightning bolt defined in a 21600 by 21600 design grid. One closed path is built in grid
 * units, then mapped into the bounds with a single matrix. The text rectangle comes from fixed
 * grid corners using the same scale and offset, so it stays aligned with the outline.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public class LightningBoltShape extends ShapeGeometry
{
	@Override
	protected int getIndexedValue(int i)
	{
		throw new IndexOutOfBoundsException(Integer.toString(i));
	}


	@Override
	protected void buildShapePath()
	{

		PointF mPoint = new PointF();
		float[] mFloat = new float[6];

		Matrix mtrx = new Matrix();

		// Each grid unit maps to width/21600 pixels; a box 216 pixels wide gives sx 0.01.
		float sx = (float) bounds.width() / 21600;
		float sy = (float) bounds.height() / 21600;

		float dx = bounds.left;
		float dy = bounds.top;

		// Scaling is applied before the translation, so grid points are shrunk first and then
		// moved to the bounds origin, and the offset itself is not scaled.
		mtrx.preScale(sx, sy);
		mtrx.postTranslate(dx, dy);

		Path mPath = new Path();

		// mPoint starts at the origin and is passed to every PathCommands call, together with the
		// value array and its count.
		mPoint.set(0, 0);
		strokeFlags[0] = true;

		mFloat[0] = 8472; //x
		mFloat[1] = 0; //y

		PathCommands.moveTo(mPath, mPoint, mFloat, 2);
		mFloat = new float[6];
		mFloat[0] = 0; //x
		mFloat[1] = 3890; //y
		mFloat[2] = 7602; //x
		mFloat[3] = 8382; //y
		mFloat[4] = 5022; //x
		mFloat[5] = 9705; //y
		// The six values here carry three x,y pairs in one call.
		PathCommands.lineTo(mPath, mPoint, mFloat, 6);

		mFloat = new float[2];
		mFloat[0] = 7200; //x
		mFloat[1] = 4192; //y
		PathCommands.relativeLineTo(mPath, mPoint, mFloat, 2);

		mFloat = new float[2];
		mFloat[0] = 10012; //x
		mFloat[1] = 14915; //y
		PathCommands.lineTo(mPath, mPoint, mFloat, 2);

		mFloat = new float[2];
		mFloat[0] = 11588; //x
		mFloat[1] = 6685; //y
		PathCommands.relativeLineTo(mPath, mPoint, mFloat, 2);

		mFloat = new float[2];
		mFloat[0] = 14767; //x
		mFloat[1] = 12877; //y
		PathCommands.lineTo(mPath, mPoint, mFloat, 2);

		mFloat = new float[2];
		mFloat[0] = 1810; //x
		mFloat[1] = -870; //y
		PathCommands.relativeLineTo(mPath, mPoint, mFloat, 2);

		mFloat = new float[2];
		mFloat[0] = 11050; //x
		mFloat[1] = 6797; //y
		PathCommands.lineTo(mPath, mPoint, mFloat, 2);

		mFloat = new float[2];
		mFloat[0] = 1810; //x
		mFloat[1] = -717; //y
		PathCommands.relativeLineTo(mPath, mPoint, mFloat, 2);

		mPath.close();

		// The transform runs once, after the path is closed, so every point above stays in grid
		// units.
		mPath.transform(mtrx);

		paths[0] = mPath;


		// With sx 0.01 and bounds.left 10, the left edge is (int)(87.57 + 10) = 97.
		this.textRect.set((int)(8757 * sx + dx), (int)(3837 * sy + dy),
			(int)(13917 * sx + dx), (int)(14277 * sy + dy));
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
}
