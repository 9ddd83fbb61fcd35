/*
 * Measures and draws every page of the renderer in one column, sizing each page as its point size
 * times zoom, with GAP pixels around and between pages. setZoom changes the scale, remeasures, and
 * moves the two enclosing scroll views so that a point stays where it is. Both passes query the
 * renderer for each page in turn, and they skip all pages while no renderer is set.
 */
package com.qo.android.quickpdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import pdfrenderer.PdfPageRenderer;

/**
 * Shows the pages of a PDF document one below another, a point to a pixel at zoom 1, inside a vertical and a
 * horizontal scroll view.
 */
public class PdfPageView extends View {
    private static final int GAP = 10;
    private PdfPageRenderer renderer;
    private float zoom = 1f;
    private final RectF pageBounds = new RectF();

    public PdfPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(PdfPageRenderer renderer) {
        this.renderer = renderer;
        requestLayout();
    }

    public float getZoom() {
        return zoom;
    }

    /** Shows the pages at the given zoom, scrolling so that the point at (centerX, centerY) stays where it is. */
    public void setZoom(float newZoom, float centerX, float centerY) {
        // The ratio is taken against the old zoom before it is replaced. A point at content x =
        // centerX moves by centerX·(ratio−1). For example, going from zoom 1 to 2 with scrollX 50
        // and centerX 150 gives x = 50 + 150 = 200.
        float ratio = newZoom / zoom;
        zoom = newZoom;
        requestLayout();
        invalidate();
        // This requires the view to sit directly in the horizontal scroll view, which in turn sits
        // in the vertical one. Any other parent fails the casts.
        final View horizontal = (View) getParent();
        final View vertical = (View) horizontal.getParent();
        final int x = Math.round(horizontal.getScrollX() + centerX * (ratio - 1));
        final int y = Math.round(vertical.getScrollY() + centerY * (ratio - 1));
        // The scrolls are posted so that they run after the relayout requested above. Scroll views
        // clamp scrollTo to their child's size, and the old, smaller size could cut the target
        // short.
        post(new Runnable() {
            @Override
            public void run() {
                horizontal.scrollTo(x, 0);
                vertical.scrollTo(0, y);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        // Height starts with the top gap, and each page adds its height and the gap below it. For
        // example, two 792-point pages at zoom 1 give 10 + 802 + 802 = 1614.
        float height = GAP;
        for (int i = 0; renderer != null && i < renderer.getPageCount(); i++) {
            width = Math.max(width, renderer.getPageWidth(i) * zoom);
            height += renderer.getPageHeight(i) * zoom + GAP;
        }
        // The measure specs are ignored. Width is the widest scaled page plus a gap on each side,
        // so with no renderer the view is 20 by 10.
        setMeasuredDimension(Math.round(width) + 2 * GAP, Math.round(height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = GAP;
        for (int i = 0; renderer != null && i < renderer.getPageCount(); i++) {
            float width = renderer.getPageWidth(i) * zoom;
            // Each page is centred in the view's current width, so narrower pages get wider
            // margins.
            float left = (getWidth() - width) / 2;
            pageBounds.set(left, top, left + width, top + renderer.getPageHeight(i) * zoom);
            renderer.renderPage(i, canvas, pageBounds);
            top = pageBounds.bottom + GAP;
        }
    }
}
