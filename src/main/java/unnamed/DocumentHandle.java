package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * The open document of a screen: it can write itself into a file, and be moved to another Uri.
 */
public interface DocumentHandle {
    File prepareFile(File file) throws IOException;

    void setDocumentUri(Uri uri);
}
