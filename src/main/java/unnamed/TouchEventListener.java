package unnamed;

import android.view.MotionEvent;

/**
 * Takes the zoom gestures of a screen: a zoom starts and ends with setZooming, is centered between two pointers and
 * changes the scale by a factor.
 */
public interface TouchEventListener {
    void setZooming(boolean zooming);

    void setZoomCenter(MotionEvent first, MotionEvent second);

    void zoom(float factor);

    boolean isMultiTouchStarted();
}
