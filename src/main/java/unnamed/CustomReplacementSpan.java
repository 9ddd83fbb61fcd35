/*
 * Sizes and paints an inline image span. getSize reports the drawn width, and sets the font
 * metrics so that the image stands on the baseline. draw decodes the bitmap on its first paint and
 * keeps it in the bitmap field for later paints.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.qo.android.quickword.Quickword;

/**
 * An inline image in place of its placeholder character, drawn at the fitted width with its
 * proportions kept; an image that cannot be decoded is drawn as the bad_image placeholder.
 */
public class CustomReplacementSpan extends ReplacementSpan {
    private final ImageInfo info;
    private final int width;
    private final int height;
    private final float scale;
    private final int fittedWidth;
    /**
     * Null until the first draw. When neither the image nor the placeholder can be had, it stays
     * null and the next draw tries again.
     */
    private Bitmap bitmap;

    public CustomReplacementSpan(ImageInfo info, int imageId, int width, int height, float scale, int fittedWidth) {
        this.info = info;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.fittedWidth = fittedWidth;
    }

    private int getDrawWidth() {
        return Math.round(fittedWidth * scale);
    }

    private int getDrawHeight() {
        // Keeps the image's proportions at the fitted width, then scales. For example, width 400,
        // height 300, fittedWidth 200 and scale 1.5 give 150 × 1.5 = 225. A width of zero or less
        // gives 0, so nothing is divided by zero.
        return width <= 0 ? 0 : Math.round(height * (float) fittedWidth / width * scale);
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Ascent is the full negative height and descent is 0, so the line makes room above
            // the baseline and nothing hangs below it.
            fm.ascent = -getDrawHeight();
            fm.top = fm.ascent;
            fm.descent = 0;
            fm.bottom = 0;
        }
        return getDrawWidth();
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        if (bitmap == null) {
            bitmap = ImageLoader.loadBitmap(null, info, 1);
        }
        if (bitmap == null && Quickword.getInstance() != null) {
            bitmap = ParagraphSpanBuilder.getCachedBadImage(Quickword.getInstance());
        }
        // The box's bottom sits on the baseline y, matching the metrics set in getSize.
        Rect dst = new Rect((int) x, y - getDrawHeight(), (int) x + getDrawWidth(), y);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dst, paint);
        } else {
            // With no bitmap, an outline of the same box is drawn, and the caller's paint gets its
            // style back afterwards.
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(dst, paint);
            paint.setStyle(style);
        }
    }
}
