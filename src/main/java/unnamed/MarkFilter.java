package unnamed;

/**
 * Accepts the run marks of a paragraph.
 */
public class MarkFilter implements SpanFilter {
    public static final MarkFilter INSTANCE = new MarkFilter();

    public boolean accept(StyledText text, SpanEntry entry) {
        return entry.getSpan() instanceof SpanMarker;
    }
}
