package unnamed;

/**
 * A view that a pinch zoom drives: its zoom range, its zoom, a zoom to preview and a zoom to
 * apply.
 */
public interface ZoomCallbacks {
    float getMaxZoom();

    float getMinZoom();

    float getCurrentZoom();

    void zoomTo(float zoom);

    void applyZoom(float zoom);
}
