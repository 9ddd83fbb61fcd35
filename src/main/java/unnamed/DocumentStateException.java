package unnamed;

/**
 * The exception to be thrown when the method call is illegal for a particular
 * state of the object.
 * @see java.lang.IllegalStateException
 *
 */
public class DocumentStateException extends IllegalStateException {

  /**
   * Constructs a DocumentStateException with the specified detail message.
   * @param message the detail message.
   */
  public DocumentStateException(String message) {
    // Unchecked, so callers need not declare it; catching IllegalStateException also catches this.
    super(message);
  }
}
