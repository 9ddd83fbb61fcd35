package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.multitouch.QOMultitouchGestureDetector.OnMultitouchGestureListener;

/**
 * Applies zoom gestures to the screen that shows the render view: it keeps the scale and the zoom center, in the
 * render view's coordinates, and hands each new scale to the gesture listener.
 */
public class MultitouchGestureHandler implements TouchEventListener {
    private View renderView;
    private OnMultitouchGestureListener gestureListener;
    private boolean zooming;
    private float scale = 1f;
    private float centerX;
    private float centerY;

    public MultitouchGestureHandler(View renderView, OnMultitouchGestureListener listener) {
        this.renderView = renderView;
        gestureListener = listener;
    }

    public void setRenderView(View view) {
        renderView = view;
    }

    public void setGestureListener(OnMultitouchGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public void setZooming(boolean zooming) {
        this.zooming = zooming;
    }

    @Override
    public boolean isMultiTouchStarted() {
        return zooming;
    }

    /** The center is the middle of the two events, taken from the window into the render view. */
    @Override
    public void setZoomCenter(MotionEvent first, MotionEvent second) {
        int[] location = new int[2];
        if (renderView != null) {
            renderView.getLocationInWindow(location);
        }
        centerX = (first.getX() + second.getX()) / 2 - location[0];
        centerY = (first.getY() + second.getY()) / 2 - location[1];
    }

    /** A scale step given as the two pointers' events: they set the center of the zoom. */
    public void handleScaleEvents(MotionEvent first, MotionEvent second) {
        setZoomCenter(first, second);
    }

    @Override
    public void zoom(float factor) {
        onScale(scale * factor);
    }

    public void onScale(float newScale) {
        scale = newScale;
        if (gestureListener != null) {
            gestureListener.onZoom(scale, centerX, centerY);
        }
    }
}
