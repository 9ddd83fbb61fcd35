package unnamed;

/**
 * Accepts the field marks whose field the document knows.
 */
public class FieldRefFilter implements SpanFilter {
    private final FieldResolver resolver;

    public FieldRefFilter(FieldResolver resolver) {
        this.resolver = resolver;
    }

    public boolean accept(StyledText text, SpanEntry entry) {
        return resolver.getField(((FieldRef) entry.getSpan()).getFieldIndex()) != null;
    }
}
