package unnamed;

import android.text.Spanned;

/**
 * Marks the range of each run of a paragraph in its text, as the runs are appended, and lays the
 * mark of a field or hyperlink (Run.getMark) over the text of the runs that carry it.
 */
public class RunTracker {
    private final StyledText text;
    private int runStart = -1;
    private Object mark;
    private int markStart;

    public RunTracker(StyledText text) {
        this.text = text;
    }

    /** A run begins at start, which ends the one before. */
    public void track(Run run, int start) {
        finishRun(start);
        runStart = start;
        if (run.getMark() != mark) {
            finishMark(start);
            mark = run.getMark();
            markStart = start;
        }
    }

    /** The last run ends at end. */
    public void finish(int end) {
        finishRun(end);
        finishMark(end);
    }

    private void finishRun(int end) {
        if (runStart >= 0 && end > runStart) {
            text.setSpan(new SpanMarker(), runStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        runStart = -1;
    }

    private void finishMark(int end) {
        if (mark != null && end > markStart) {
            text.setSpan(mark, markStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mark = null;
    }
}
