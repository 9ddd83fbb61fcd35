package unnamed;

/**
 * A place in the text: a view page and a character offset in it.
 */
public class TextPosition extends BlockPosition {
    public TextPosition(int page, int offset) {
        super(page, offset);
    }

    public int getPage() {
        return getBlockIdx();
    }

    public int getOffset() {
        return getBlockOffset();
    }
}
