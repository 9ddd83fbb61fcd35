package com.qo.android.quickpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideViewTest {

    /** Whether any pixel of the rectangle is dark, as text is. */
    static boolean hasText(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void fling(View view, float fromX, float toX) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void showsOneWhiteSlideScaledWithItsTextBoxesAndFlingsBetweenSlides() throws Exception {
        SlideView view = new SlideView(RuntimeEnvironment.getApplication(), null);
        InputStream in = getClass().getResourceAsStream("/three-slides.ppt");
        view.setPresentation(Presentation.read(in));
        in.close();
        view.layout(0, 0, 400, 400);
        // 720 x 540 points at 5/9 pixel a point: a slide of 400 x 300 pixels from y 50.
        Bitmap bitmap = draw(view);
        assertEquals(Color.DKGRAY, bitmap.getPixel(200, 45));
        assertEquals(Color.WHITE, bitmap.getPixel(200, 55));
        assertEquals(Color.WHITE, bitmap.getPixel(200, 345));
        assertEquals(Color.DKGRAY, bitmap.getPixel(200, 355));
        // The title at (36, 18) points, the body at (72, 144); nothing below the body's first lines.
        assertTrue(hasText(bitmap, 20, 60, 200, 75));
        assertTrue(hasText(bitmap, 40, 130, 200, 145));
        assertFalse(hasText(bitmap, 20, 160, 380, 340));

        fling(view, 300, 50);
        assertEquals(1, view.getCurrentSlide());
        fling(view, 300, 50);
        fling(view, 300, 50);
        assertEquals(2, view.getCurrentSlide());
        fling(view, 50, 300);
        assertEquals(1, view.getCurrentSlide());
    }
}
