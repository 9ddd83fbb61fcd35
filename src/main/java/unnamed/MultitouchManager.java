package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Tracks two fingers: their distance when the second one goes down is the zoom's start, and the ratio of their
 * distance to it scales the zoom listener's scale, within its bounds, until one finger is lifted.
 * As a document screen's engine, the zoom controller is its zoom listener, and the zoomed view
 * previews each scale while the fingers move.
 */
public class MultitouchManager implements MtEngine {
    private ZoomListener zoomListener;
    private TouchEventListener touchListener;
    private boolean tracking;
    private float startSpan;
    private float startScale;
    private float scale;
    private ZoomCallbacks zoomView;

    public void setTouchListener(TouchEventListener listener) {
        touchListener = listener;
    }

    public void init(Context context, ZoomListener listener) {
        zoomListener = listener;
    }

    /** Returns true for the events of a two-finger zoom, which the views then do not get. */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
            if (ev.getPointerCount() == 2 && zoomListener != null) {
                tracking = true;
                startSpan = span(ev);
                startScale = zoomListener.getScale();
                scale = startScale;
                if (touchListener != null) {
                    touchListener.setZooming(true);
                }
                zoomListener.onScaleStart(scale);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (tracking && startSpan > 0) {
                float wanted = startScale * span(ev) / startSpan;
                scale = Math.max(zoomListener.getMinScale(), Math.min(zoomListener.getMaxScale(), wanted));
                if (zoomView != null) {
                    zoomView.zoomTo(scale);
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (tracking) {
                zoomListener.onScaleEnd(scale);
                release();
                return true;
            }
            break;
        default:
            break;
        }
        return tracking;
    }

    /** Ends a zoom in progress without applying it further. */
    public void release() {
        if (tracking && touchListener != null) {
            touchListener.setZooming(false);
        }
        tracking = false;
    }

    public void pause() {
        release();
    }

    public boolean handleTouch(MotionEvent event) {
        return onTouchEvent(event);
    }

    public void setZoomController(ZoomController controller) {
        init(null, controller);
    }

    public void attach(OfficeActivity activity, ZoomCallbacks view) {
        zoomView = view;
    }

    private static float span(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }
}
