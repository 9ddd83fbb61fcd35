package unnamed;

/**
 * Marks the result text of a field, by the field's index in the document's fields.
 */
public class FieldRef {
    private final int fieldIndex;

    public FieldRef(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    public int getFieldIndex() {
        return fieldIndex;
    }
}
