package unnamed;

/**
 * A list level's paragraph properties, as far as its indents.
 */
public class ListLevel {
    private final IndentationProperties indentation;

    public ListLevel(IndentationProperties indentation) {
        this.indentation = indentation;
    }

    public IndentationProperties getIndentation() {
        return indentation;
    }
}
