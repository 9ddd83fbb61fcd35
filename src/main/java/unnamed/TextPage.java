package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.quickword.Quickword;

/**
 * The view page of a paragraph: its styled text, laid out in lines by a LineBreakLayout kept for
 * the width last asked for, and drawn scaled by the zoom. The night-mode colours of the
 * preferences ("NightModeBGColor", "NightModeTextColor"; white when not set) are read when the
 * layout is made: a background colour fills the page's band, a text colour replaces the colours
 * of the text.
 */
public class TextPage extends Page {
    /** Margin on each side of the text in the reflowing view, in document pixels. */
    static final int MARGIN = 10;

    private final StyledText text;
    private final Density density;
    private final int firstLineIndent;
    private final int hangingIndent;
    private final int shading;
    private int lastSourceCharIndex;
    private int sourceOffset;
    private LineBreakLayout lineLayout;
    private int lineLayoutWidth = -1;
    private int background = Color.WHITE;

    public TextPage(StyledText text, Density density, int firstLineIndent, int hangingIndent, String shading) {
        this.text = text;
        this.density = density;
        this.firstLineIndent = firstLineIndent;
        this.hangingIndent = hangingIndent;
        int color = -1;
        try {
            color = ColorParser.parseColor(shading);
        } catch (IllegalArgumentException e) {
            // an unreadable shading is drawn as none
        }
        this.shading = color;
    }

    public void setLastSourceCharIndex(int lastSourceCharIndex) {
        this.lastSourceCharIndex = lastSourceCharIndex;
    }

    public void setSourceOffset(int sourceOffset) {
        this.sourceOffset = sourceOffset;
    }

    public StyledText getText() {
        return text;
    }

    /** The lines of the text laid out to a width in screen pixels at a zoom. */
    public LineBreakLayout getLineLayout(int width, float zoom) {
        int unzoomed = Math.max(0, Math.round(width / zoom));
        if (lineLayout == null || unzoomed != lineLayoutWidth) {
            TextPaint paint = new TextPaint(ResourceInit.textPaint);
            StyledText source = text;
            SharedPreferences prefs = Quickword.getInstance() == null ? null
                    : QuickofficeFileManager.getPreferences(Quickword.getInstance().getContext());
            background = prefs == null ? Color.WHITE : prefs.getInt("NightModeBGColor", Color.WHITE);
            int textColor = prefs == null ? Color.WHITE : prefs.getInt("NightModeTextColor", Color.WHITE);
            if (textColor != Color.WHITE) {
                source = new StyledText(text, 0, text.length(), StyledText.EMPTY);
                SpanEntry[] colors = source.getSpanEntries(ColorSpan.class);
                for (int i = 0; i < colors.length; i++) {
                    source.removeSpan(colors[i].getSpan());
                }
                paint.setColor(textColor);
            }
            lineLayout = new LineBreakLayout(source, paint, unzoomed, 1f, 0f);
            lineLayoutWidth = unzoomed;
        }
        return lineLayout;
    }

    public int layout(int limit, boolean force) {
        layoutWidth = limit;
        getLineLayout(limit, zoom);
        return getHeight(zoom);
    }

    public void layoutElements(int width, boolean fixed, boolean cached, int startElement, int endElement,
            boolean currentPage, boolean visible) {
        getLineLayout(width, zoom);
        if (Quickword.getInstance() != null) {
            Quickword.getInstance().getTextSearch().select(text, lineLayout, currentPage);
        }
    }

    public int getHeight(float zoom) {
        return lineLayout == null ? 0 : (int) Math.ceil(lineLayout.getHeight() * zoom);
    }

    public boolean isReady() {
        return lineLayout != null;
    }

    public void release() {
        lineLayout = null;
    }

    public float getLeftMargin() {
        return MARGIN * density.getScale();
    }

    /** The margin, and the paragraph's right indent. */
    public float getRightMargin() {
        SpanEntry[] indents = text.getSpanEntries(IndentSpan.class);
        int end = indents.length > 0 ? ((IndentSpan) indents[0].getSpan()).getEnd() : 0;
        return (MARGIN + UnitConverter.toPixels(end)) * density.getScale();
    }

    public int draw(int x, int y, Canvas canvas, Paint paint) {
        if (lineLayout == null) {
            return 0;
        }
        int height = getHeight(zoom);
        canvas.save();
        canvas.translate(x, y);
        if (background != Color.WHITE) {
            Paint fill = new Paint();
            fill.setColor(background);
            canvas.drawRect(-x, 0, canvas.getWidth() - x, height, fill);
        }
        canvas.scale(zoom, zoom);
        if (shading != -1) {
            Paint fill = new Paint();
            fill.setColor(shading);
            canvas.drawRect(0, 0, lineLayoutWidth, lineLayout.getHeight(), fill);
        }
        lineLayout.draw(canvas);
        canvas.restore();
        return height;
    }
}
