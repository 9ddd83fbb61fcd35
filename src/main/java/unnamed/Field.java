package unnamed;

/**
 * A field of the document: its instruction (such as HYPERLINK "..." or PAGE) and the field it is
 * nested in.
 */
public class Field {
    private final String instruction;
    private final Field parent;

    public Field(String instruction, Field parent) {
        this.instruction = instruction;
        this.parent = parent;
    }

    public String getInstruction() {
        return instruction;
    }

    public Field getParent() {
        return parent;
    }
}
