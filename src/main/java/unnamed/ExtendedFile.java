package unnamed;

/**
 * A document's file.
 */
public class ExtendedFile extends java.io.File {
    public ExtendedFile(String path) {
        super(path);
    }
}
