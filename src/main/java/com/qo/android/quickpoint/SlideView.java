package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one slide of a presentation at a time: a white slide scaled to fit the view, each text box at its place in
 * 18-point text; a fling to the left or up shows the next slide, to the right or down the previous one.
 */
public class SlideView extends View {
    private static final float TEXT_SIZE = 18f;

    private Presentation presentation;
    private int current;
    private final Paint slidePaint = new Paint();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slidePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float velocity = Math.abs(velocityX) > Math.abs(velocityY) ? velocityX : velocityY;
                return velocity < 0 ? showSlide(current + 1) : showSlide(current - 1);
            }
        });
    }

    public void setPresentation(Presentation presentation) {
        this.presentation = presentation;
        current = 0;
        invalidate();
    }

    public int getSlideCount() {
        return presentation == null ? 0 : presentation.slides.size();
    }

    /** The index of the slide shown, from 0. */
    public int getCurrentSlide() {
        return current;
    }

    /** Shows the slide of that index, from 0; false, and no change, when there is none. */
    public boolean showSlide(int index) {
        if (index < 0 || index >= getSlideCount()) {
            return false;
        }
        current = index;
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        if (getSlideCount() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / presentation.width, getHeight() / presentation.height);
        float left = (getWidth() - presentation.width * scale) / 2;
        float top = (getHeight() - presentation.height * scale) / 2;
        canvas.drawRect(left, top, left + presentation.width * scale, top + presentation.height * scale, slidePaint);
        textPaint.setTextSize(TEXT_SIZE * scale);
        for (Presentation.TextBox box : presentation.slides.get(current)) {
            StaticLayout layout = new StaticLayout(box.text, textPaint, Math.max(1, Math.round(box.bounds.width() * scale)),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.translate(left + box.bounds.left * scale, top + box.bounds.top * scale);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
