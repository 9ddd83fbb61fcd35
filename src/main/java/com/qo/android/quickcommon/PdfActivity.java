package com.qo.android.quickcommon;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.qo.android.filemanager.IOSPListener;
import com.qo.android.filemanager.QuickofficeFileManager;

import oms.frmwork.gesture.GestureEvent;

import unnamed.BroadcastHelper;
import unnamed.DocumentController;
import unnamed.TouchEventListener;

/**
 * Base activity that forwards zoom gestures to a touch event listener and relays OSP events as broadcasts.
 */
public abstract class PdfActivity extends Activity implements IOSPListener {
    public float scaleForZoom;
    public static final int ZOOM = 7;
    protected TouchEventListener listener;
    private String lastModified;

    public PdfActivity() {
        scaleForZoom = 0.0f;
    }

    /**
     * Only ZOOM gestures are handled. Other types, or a missing listener, return false so the
     * caller can handle the event. A nonzero scale is an update during the gesture. A zero scale
     * marks its end, when the stored scale is applied once.
     */
    public boolean dispatchGestureEvent(GestureEvent gestureEvent) {

        boolean handled = true;
        if (listener == null) {
            return false;
        }
        switch (gestureEvent.getType()) {
        default:
            handled = false;
            break;

        case ZOOM:
            listener.setZooming(true);
            if (gestureEvent.getScale() != 0.0f) {
                // Scales within 10% of 1.0 are ignored. For example, 1.05 keeps the previous
                // value, while 1.2 or 0.8 replaces it.
                if (gestureEvent.getScale() > 1.1D || gestureEvent.getScale() < 0.9D) {
                    scaleForZoom = gestureEvent.getScale();
                }
            } else {
                if (scaleForZoom != 0.0f) {
                    // Both pointers are placed at the gesture center.
                    listener.setZoomCenter(MotionEvent.obtain(100L, 100L, MotionEvent.ACTION_MOVE, gestureEvent.centerX(), gestureEvent.centerY(), 0),
                            MotionEvent.obtain(100L, 100L, MotionEvent.ACTION_MOVE, gestureEvent.centerX(), gestureEvent.centerY(), 0));
                    listener.zoom(scaleForZoom);
                }
                // The reset happens even when no zoom was applied, so the next gesture never
                // starts with a stale scale.
                scaleForZoom = 0.0f;
                listener.setZooming(false);
            }
            break;
        }
        return handled;
    }

    public String getLastModified() {
        return lastModified;
    }

    /**
     * Returns information about whether this movement starts with secondary finger down or not.
     * 
     * @return true if second finger is down, false else.
     */
    public boolean isMultiTouchStarted() {
        if (listener != null) {
            return listener.isMultiTouchStarted();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the launching intent has no "last_modified" extra.
        lastModified = getIntent().getStringExtra("last_modified");
    }

    /**
     * Broadcasts the OSP action stored in the file manager settings.
     *
     * @param eventType - the event type
     * @param eventId - the event id
     */
    @Override
    public void onOSPEvent(int eventType, int eventId) {
        QuickofficeFileManager fileManager = QuickofficeFileManager.getManager(this);
        // The broadcast carries the stored OSP action, or an empty string when none is set.
        String action = fileManager.getString(DocumentController.OSP_ACTION, "");
        sendBroadcast(action);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Override Activity's behavior of opening search menu directly when the hardware search button is pressed.
     * The default implementation of Activity handles this search event automatically, by opening a default
     * search provider.
     * 
     * @return always false, to prevent native search invocation.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void sendBroadcast(String action) {
        BroadcastHelper.send(this, action);
    }

    public void setTouchEventListener(TouchEventListener canvasMotionListener) {
        listener = canvasMotionListener;
    }
}
