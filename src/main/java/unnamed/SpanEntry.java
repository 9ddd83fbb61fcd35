package unnamed;

import java.util.Comparator;

/**
 * One span of a StyledText: the span object, its range and its Spanned flags.
 */
public class SpanEntry {
    /** Orders entries by start; equal starts keep their order, as Arrays.sort on objects is stable. */
    public static final Comparator COMPARATOR = new Comparator() {
        public int compare(Object a, Object b) {
            return ((SpanEntry) a).start - ((SpanEntry) b).start;
        }
    };

    private final Object span;
    int start;
    int end;
    final int flags;

    public SpanEntry(Object span, int start, int end, int flags) {
        this.span = span;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    public Object getSpan() {
        return span;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
