package unnamed;

/**
 * Decides which spans StyledText.filterSpans returns; a filter may also change the text's spans.
 */
public interface SpanFilter {
    boolean accept(StyledText text, SpanEntry entry);
}
