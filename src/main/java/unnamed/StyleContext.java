package unnamed;

/**
 * Gives the document whose styles the text is built with.
 */
public interface StyleContext {
    DocumentHolder getDocumentHolder();
}
