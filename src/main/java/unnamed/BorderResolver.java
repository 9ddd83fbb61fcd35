package unnamed;

public class BorderResolver {
    /**
     * The list levels a bullet's indents can come from: the numbering's own level first, then the
     * abstract numbering's. The document's numbering is not read yet, so neither is known.
     */
    public static Border[] resolve(int numId, int abstractNumId, DocumentHolder holder) {
        return new Border[2];
    }
}
