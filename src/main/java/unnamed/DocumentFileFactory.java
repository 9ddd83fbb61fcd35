package unnamed;

/**
 * Makes the file object of a document's path.
 */
public class DocumentFileFactory {
    public static ExtendedFile create(String path) {
        return new ExtendedFile(path);
    }
}
