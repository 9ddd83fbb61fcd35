package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * A tappable link in the text: its target URI, and while active (just tapped) a highlight.
 */
public class HighlightHandle extends CharacterStyle {
    private static final int ACTIVE_COLOR = 0x6633B5E5;
    private final String uri;
    private boolean active;

    private HighlightHandle(String uri) {
        this.uri = uri;
    }

    public static HighlightHandle create(String uri) {
        return new HighlightHandle(uri);
    }

    public String getUri() {
        return uri;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void updateDrawState(TextPaint paint) {
        if (active) {
            paint.bgColor = ACTIVE_COLOR;
        }
    }
}
