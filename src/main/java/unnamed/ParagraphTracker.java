package unnamed;

import android.text.Spanned;

/**
 * Marks the whole text of a paragraph once its runs are appended, when it has any text.
 */
public class ParagraphTracker {
    private final StyledText text;
    private int start = -1;

    public ParagraphTracker(StyledText text, Paragraph paragraph) {
        this.text = text;
    }

    public void track(Run run, int runStart) {
        if (start < 0) {
            start = runStart;
        }
    }

    public void finish(int end) {
        if (start >= 0 && end > start) {
            text.setSpan(new SpanMarker(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
