package unnamed;

/**
 * Marks the text of a hyperlink of the document.
 */
public class Hyperlink {
    private final Target target;

    public Hyperlink(int fieldId, String uri) {
        this.target = new Target(fieldId, uri);
    }

    public Target getTarget() {
        return target;
    }

    /** Where the link leads, and the field (index, or -1) it belongs to. */
    public static class Target {
        private final int fieldId;
        private final String uri;

        Target(int fieldId, String uri) {
            this.fieldId = fieldId;
            this.uri = uri;
        }

        public int getFieldId() {
            return fieldId;
        }

        public String getUri() {
            return uri;
        }
    }
}
