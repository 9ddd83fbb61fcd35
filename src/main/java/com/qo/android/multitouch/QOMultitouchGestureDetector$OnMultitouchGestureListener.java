package com.qo.android.multitouch;

/**
 * The screen that a gesture zooms: it shows its pages at the new scale, keeping the point at the center (in the page
 * view's coordinates) in place.
 */
public interface QOMultitouchGestureDetector$OnMultitouchGestureListener {
    void onZoom(float scale, float centerX, float centerY);
}
