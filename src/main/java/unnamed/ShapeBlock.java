package unnamed;

/**
 * Blocks shown together as one block of the text, such as a text box.
 */
public interface ShapeBlock extends LayoutSheet {
    void setPrevious(Paragraph previous);
}
