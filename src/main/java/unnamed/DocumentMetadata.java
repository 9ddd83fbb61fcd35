package unnamed;

/**
 * The author and subject of a document.
 */
public interface DocumentMetadata {
    String getAuthor();

    String getSubject();
}
