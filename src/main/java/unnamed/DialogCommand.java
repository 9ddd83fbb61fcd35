package unnamed;

/**
 * What a dialog's OK does with the text typed into it.
 */
public interface DialogCommand {
    /** Returns false when the text is not usable, so the dialog stays open. */
    boolean execute(String text);
}
