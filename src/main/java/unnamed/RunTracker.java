package unnamed;

import android.text.Spanned;

/**
 * Marks the range of each run of a paragraph in its text, as the runs are appended.
 */
public class RunTracker {
    private final StyledText text;
    private int runStart = -1;

    public RunTracker(StyledText text) {
        this.text = text;
    }

    /** A run begins at start, which ends the one before. */
    public void track(Run run, int start) {
        finish(start);
        runStart = start;
    }

    public void finish(int end) {
        if (runStart >= 0 && end > runStart) {
            text.setSpan(new SpanMarker(), runStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        runStart = -1;
    }
}
