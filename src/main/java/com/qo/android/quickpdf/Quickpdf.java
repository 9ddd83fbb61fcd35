/*
 * Shows the PDF named by the intent's data URI. The stream is handed to a PdfPageRenderer kept by
 * the page view, and every touch goes first to a multitouch detector, whose zoom callbacks rescale
 * the view. If opening or reading fails, the error is logged and the screen finishes before the
 * detector is made.
 */
package com.qo.android.quickpdf;

import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import com.qo.android.base.ResourceHelper;
import com.qo.android.multitouch.QOMultitouchGestureDetector;
import com.qo.android.multitouch.QOMultitouchGestureDetector.OnMultitouchGestureListener;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;

import pdfrenderer.PdfPageRenderer;

/**
 * The PDF screen: shows the pages of the document of its intent, zoomed by two fingers.
 */
public class Quickpdf extends PdfActivity implements OnMultitouchGestureListener {
    private QOMultitouchGestureDetector detector;
    private PdfPageView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId("quickpdf"));
        pageView = (PdfPageView) findViewById(ResourceHelper.getViewId("cer_render_view"));
        Uri uri = getIntent().getData();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                pageView.setRenderer(new PdfPageRenderer(in));
            } finally {
                // The stream is closed whether or not the renderer could be built.
                in.close();
            }
            // The title is the URI's last path segment, usually the file name.
            setTitle(uri.getLastPathSegment());
        } catch (IOException e) {
            Log.error("Cannot open " + uri, e);
            finish();
            // Returning here leaves detector null, which onStop checks for.
            return;
        }
        detector = new QOMultitouchGestureDetector(this, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first. Only the events it does not consume go through the
        // normal dispatch to the views.
        return detector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        // detector is null when onCreate finished early after a failed open.
        if (detector != null) {
            detector.onStop();
        }
        super.onStop();
    }

    @Override
    public void onZoom(float scale, float centerX, float centerY) {
        // setZoom takes scale as the new absolute zoom and works out the change from the current
        // zoom itself.
        pageView.setZoom(scale, centerX, centerY);
    }
}
