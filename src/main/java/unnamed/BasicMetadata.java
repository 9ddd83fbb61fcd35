/*
 * Holds a document's author and subject exactly as given at construction and returns them
 * unchanged.
 */
package unnamed;

public class BasicMetadata implements DocumentMetadata {
    private final String author;
    private final String subject;

    public BasicMetadata(String author, String subject) {
        this.author = author;
        this.subject = subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubject() {
        return subject;
    }
}
