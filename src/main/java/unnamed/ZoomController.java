package unnamed;

import android.view.MotionEvent;

import com.qo.android.multitouch.QOMultitouchGestureDetector;

public class ZoomController implements ZoomListener
{
	final QOMultitouchGestureDetector detector;
	
	private float scale;
	
	public ZoomController(QOMultitouchGestureDetector gestureDetector)
	{
		detector = gestureDetector;
		scale = 1;
	}
	
	private void applyScale(float scaleFactor)
	{
		// Two synthetic move events ten units apart, times the factor, feed the scale handling;
		// factor 2 puts the second point at (20, 20).
		MotionEvent first = MotionEvent.obtain(100, 100, MotionEvent.ACTION_MOVE, 1f, 1f, 0);
		MotionEvent second = MotionEvent.obtain(100, 100, MotionEvent.ACTION_MOVE, 10.0f * scaleFactor, 10.0f * scaleFactor, 0);
		QOMultitouchGestureDetector.getGestureListener(detector).handleScaleEvents(first, second);
		QOMultitouchGestureDetector.getGestureListener(detector).onScale(scaleFactor);
	}
	
	/**
	 * Scale is bounded between 0.5 and 4; it starts at 1.
	 */
	@Override
	public float getMaxScale()
	{
		return 4f;
	}
	
	@Override
	public void onScaleStart(float scaleFactor)
	{
		// Start and end both store the factor and replay it.
		this.scale = scaleFactor;
		applyScale(scaleFactor);
	}
	
	@Override
	public float getMinScale()
	{
		return 0.5f;
	}
	
	@Override
	public void onScaleEnd(float scaleFactor)
	{
		this.scale = scaleFactor;
		applyScale(scaleFactor);
	}
	
	@Override
	public float getScale()
	{
		return scale;
	}
	
}
