package unnamed;

import android.text.style.ParagraphStyle;

/**
 * A paragraph's alignment as LineBreakLayout numbers it: 0 left, 1 right, 2 centre, 3 justified.
 */
public class AlignmentSpan implements ParagraphStyle {
    private final int alignment;

    public AlignmentSpan(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }
}
