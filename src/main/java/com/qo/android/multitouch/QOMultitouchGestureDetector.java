/*
 * Routes touch events to a multitouch manager created through MultitouchFactory. A
 * MultitouchGestureHandler passes gestures to the caller's OnMultitouchGestureListener, and a
 * ZoomController is bound to this detector. The two-argument constructor wires these together and,
 * for a PdfActivity context, also registers the handler as that activity's touch event listener.
 * If creation fails, the errors are only logged and the handler may stay null. onTouchEvent looks
 * up the render view on first use and hands each event to the manager, and onStop releases the
 * manager.
 */
package com.qo.android.multitouch;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.logger.Log;

import unnamed.MultitouchFactory;
import unnamed.MultitouchGestureHandler;
import unnamed.MultitouchManager;
import unnamed.ZoomController;

public class QOMultitouchGestureDetector {

    private Context context;
    private View renderView;
    private MultitouchManager multitouchManager;
    /**
     * Created during field initialisation, before the constructor body, so it exists even when the
     * factory call throws.
     */
    private ZoomController zoomController = new ZoomController(this);
    private MultitouchGestureHandler gestureListener;

    public static MultitouchGestureHandler getGestureListener(QOMultitouchGestureDetector detector) {
        return detector.gestureListener;
    }

    public QOMultitouchGestureDetector(Context context, OnMultitouchGestureListener listener) {
        this.context = context;
        
        try {
            multitouchManager = MultitouchFactory.create(context);
            // The render view is attached later, on the first call to onTouchEvent.
            gestureListener = new MultitouchGestureHandler(null, null);
            gestureListener.setGestureListener(listener);
            if (context instanceof PdfActivity) {
                ((PdfActivity) context).setTouchEventListener(gestureListener);
            }
            // The handler is set on the manager before init receives the context and the zoom
            // controller.
            multitouchManager.setTouchListener(gestureListener);
            
            multitouchManager.init(context, zoomController);
        }catch(IllegalAccessException iae) {
            Log.error("initMT: ", iae);
        }catch(InstantiationException ie) {
            Log.error("initMT: ", ie);
        }catch(ClassNotFoundException cnfe) {
            Log.error("initMT: ", cnfe);
        }
    }

    /**
     * Leaves every field but the zoom controller null, so onTouchEvent always returns false and
     * onStop does nothing.
     */
    public QOMultitouchGestureDetector(OnMultitouchGestureListener listener) {
    }

    public void onStop() {
        if (multitouchManager != null) {
            multitouchManager.release();
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = false;

        if (gestureListener != null) {
            // Looked up once and cached. This assumes the context is an Activity whose layout
            // contains cer_render_view.
            if (renderView == null) {
                renderView = ((Activity) context).findViewById(ResourceHelper.getViewId("cer_render_view"));
                gestureListener.setRenderView(renderView);
            }
            // The event counts as consumed only when the manager reports it as handled.
            consumed = multitouchManager.onTouchEvent(ev);
        }

        return consumed;
    }

    /**
     * The screen that a gesture zooms: it shows its pages at the new scale, keeping the point at the center (in the page
     * view's coordinates) in place.
     */
    public interface OnMultitouchGestureListener {
        void onZoom(float scale, float centerX, float centerY);
    }
}
