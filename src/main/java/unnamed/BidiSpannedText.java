/*
 * Characters inside [start, end) come from the swapped copy, shifted by start. Characters outside
 * it, and every span query, go straight to the underlying text, so mirrored glyphs keep their
 * original styling.
 */
package unnamed;

/**
 * A view of a StyledText in which [start, end) reads from chars, the copy whose right-to-left runs
 * have their mirrored characters swapped; spans come from the text itself.
 */
public class BidiSpannedText implements android.text.Spanned {
    private final StyledText text;
    private final char[] chars;
    private final int start;
    private final int end;

    public BidiSpannedText(StyledText text, char[] chars, int start, int end) {
        this.text = text;
        this.chars = chars;
        this.start = start;
        this.end = end;
    }

    public char charAt(int index) {
        // With start 4 and end 7, index 5 reads chars[1], while index 7, or any index below 4,
        // reads text.charAt.
        return index >= start && index < end ? chars[index - start] : text.charAt(index);
    }

    public int length() {
        // The length is the whole text's, not end - start, since chars only replaces a window
        // inside it.
        return text.length();
    }

    public CharSequence subSequence(int from, int to) {
        // The copy is built through charAt, so a range that crosses the window's edges mixes both
        // sources. If to is below from, the capacity is negative and the builder throws.
        StringBuilder sb = new StringBuilder(to - from);
        for (int i = from; i < to; i++) {
            sb.append(charAt(i));
        }
        return sb;
    }

    public String toString() {
        return subSequence(0, length()).toString();
    }

    public <T> T[] getSpans(int from, int to, Class<T> type) {
        return text.getSpans(from, to, type);
    }

    public int getSpanStart(Object span) {
        return text.getSpanStart(span);
    }

    public int getSpanEnd(Object span) {
        return text.getSpanEnd(span);
    }

    public int getSpanFlags(Object span) {
        return text.getSpanFlags(span);
    }

    public int nextSpanTransition(int from, int limit, Class type) {
        return text.nextSpanTransition(from, limit, type);
    }
}
