package unnamed;

/**
 * Takes the links out of the entries of a table of contents, which lead inside the document.
 */
public class TocSpanFilter implements SpanFilter {
    private final SpanEntry[] handles;

    public TocSpanFilter(SpanEntry[] handles) {
        this.handles = handles;
    }

    public boolean accept(StyledText text, SpanEntry entry) {
        for (int i = 0; i < handles.length; i++) {
            if (handles[i].getStart() < entry.getEnd() && handles[i].getEnd() > entry.getStart()) {
                text.removeSpan(handles[i].getSpan());
            }
        }
        return true;
    }
}
