package unnamed;

public class DocumentUtils {
    /** The reader's working data is garbage once the document is loaded: it is collected now. */
    public static void onDocumentLoaded() {
        System.gc();
    }
}
