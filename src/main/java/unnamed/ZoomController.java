package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.multitouch.QOMultitouchGestureDetector;

/**
 * Takes the scale of a two-finger zoom. Made with a gesture detector, it replays the scale as
 * scale events there. Made with a document screen's zoomed view (a ZoomCallbacks) and zoom
 * controls, it uses the view's zoom and bounds and applies the final scale to it.
 */
public class ZoomController implements ZoomListener
{
	final QOMultitouchGestureDetector detector;
	
	private float scale;
	
	private View invalidator;
	
	private ZoomControlsUi controlsUi;
	
	private boolean active;
	
	public ZoomController(QOMultitouchGestureDetector gestureDetector)
	{
		detector = gestureDetector;
		scale = 1;
	}
	
	public ZoomController(View invalidator, ZoomControlsUi controlsUi)
	{
		detector = null;
		this.invalidator = invalidator;
		this.controlsUi = controlsUi;
		scale = 1;
	}
	
	/** True while two fingers zoom the view. */
	public boolean isActive()
	{
		return active;
	}
	
	/** True when the view can zoom: it has a zoom range. */
	public boolean isZoomEnabled()
	{
		return invalidator instanceof ZoomCallbacks && getMaxScale() > getMinScale();
	}
	
	public ZoomControlsUi getControlsUi()
	{
		return controlsUi;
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
		if (detector == null) {
			return ((ZoomCallbacks) invalidator).getMaxZoom();
		}
		return 4f;
	}
	
	@Override
	public void onScaleStart(float scaleFactor)
	{
		if (detector == null) {
			active = true;
			return;
		}
		// Start and end both store the factor and replay it.
		this.scale = scaleFactor;
		applyScale(scaleFactor);
	}
	
	@Override
	public float getMinScale()
	{
		if (detector == null) {
			return ((ZoomCallbacks) invalidator).getMinZoom();
		}
		return 0.5f;
	}
	
	@Override
	public void onScaleEnd(float scaleFactor)
	{
		if (detector == null) {
			active = false;
			((ZoomCallbacks) invalidator).applyZoom(scaleFactor);
			invalidator.invalidate();
			return;
		}
		this.scale = scaleFactor;
		applyScale(scaleFactor);
	}
	
	@Override
	public float getScale()
	{
		if (detector == null) {
			return ((ZoomCallbacks) invalidator).getCurrentZoom();
		}
		return scale;
	}
	
}
