package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * The two-finger zoom engine of a document screen: it takes the screen's touches, previews the zoom
 * on the zoomed view while the fingers move and hands the final scale to the zoom controller.
 */
public interface MtEngine {
    void pause();

    boolean handleTouch(MotionEvent event);

    void setZoomController(ZoomController controller);

    void attach(OfficeActivity activity, ZoomCallbacks view);
}
