package unnamed;

/**
 * A dialog of the word screen that the screen closes when it changes under it.
 */
public interface DismissibleDialog {
    void dismiss();
}
