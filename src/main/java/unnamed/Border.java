package unnamed;

/**
 * A list level's paragraph properties, as far as its indents.
 */
public class Border {
    private final IndentationProperties indentation;

    public Border(IndentationProperties indentation) {
        this.indentation = indentation;
    }

    public IndentationProperties getIndentation() {
        return indentation;
    }
}
