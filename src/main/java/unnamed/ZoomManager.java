package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

/**
 * The zoom of the word view (1 is 100%), kept between a quarter and four times, and whether it
 * changed since the view last showed it. A zoom that fits the page width is kept as fit mode 1 in
 * the preferences.
 */
public class ZoomManager {
    private static final float MIN_ZOOM = 0.25f;
    private static final float MAX_ZOOM = 4f;
    private final PageControl control;
    private float zoom = 1f;
    private boolean zoomChanged;

    public ZoomManager(Quickword quickword, PageControl control, boolean pageLayout) {
        this.control = control;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        zoomChanged = true;
    }

    public float getMinZoom() {
        return MIN_ZOOM;
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    public void confirmFitWidth() {
        control.saveFitMode(1);
    }

    public void clearFitWidth() {
        control.saveFitMode(-1);
    }

    public boolean isZoomChanged() {
        return zoomChanged;
    }

    public void setZoomChanged(boolean zoomChanged) {
        this.zoomChanged = zoomChanged;
    }

    public String formatZoom(float zoom) {
        return Math.round(zoom * 100) + "%";
    }
}
