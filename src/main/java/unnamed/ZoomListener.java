package unnamed;

/**
 * Receives the scale of a two-finger zoom when it starts and when it ends, within its own bounds.
 */
public interface ZoomListener {
    float getMaxScale();

    float getMinScale();

    float getScale();

    void onScaleStart(float scale);

    void onScaleEnd(float scale);
}
