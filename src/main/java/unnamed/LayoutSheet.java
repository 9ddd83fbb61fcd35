package unnamed;

import java.util.Iterator;

/**
 * Content made of blocks (paragraphs and tables), such as a table cell.
 */
public interface LayoutSheet {
    Iterator blockIterator();
}
