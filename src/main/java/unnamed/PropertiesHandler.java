/*
 * Stores the context, file, metadata, size and name it is given, and on execute passes them to a
 * new DocumentActionHelper to open the properties screen.
 */
package unnamed;

import android.content.Context;

/**
 * Shows the properties screen for a document's file, metadata, size and name.
 */
public class PropertiesHandler {
    private final Context context;
    private final ExtendedFile file;
    private final DocumentMetadata metaData;
    private final int size;
    private final String name;

    public PropertiesHandler(Context context, ExtendedFile file, DocumentMetadata metaData, int size, String name) {
        this.context = context;
        this.file = file;
        this.metaData = metaData;
        this.size = size;
        this.name = name;
    }

    /**
     * Each call builds a fresh helper from the stored context, so it can run more than once with
     * the same values.
     */
    public void execute() {
        new DocumentActionHelper(context).openProperties(file, metaData, size, name);
    }
}
