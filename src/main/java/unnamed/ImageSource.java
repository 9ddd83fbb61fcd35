package unnamed;

/**
 * Where an image's bytes come from: a file, or an entry inside it.
 */
public interface ImageSource {
    /** The entry name that stands for the file itself. */
    String DEFAULT_CHILD = "";
}
