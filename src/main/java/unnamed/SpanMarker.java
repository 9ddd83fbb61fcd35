package unnamed;

/**
 * Marks the runs of a paragraph while its spans are built; as a filter it takes those marks away
 * again.
 */
public class SpanMarker implements SpanFilter {
    public boolean accept(StyledText text, SpanEntry entry) {
        if (entry.getSpan() instanceof SpanMarker) {
            text.removeSpan(entry.getSpan());
            return true;
        }
        return false;
    }
}
