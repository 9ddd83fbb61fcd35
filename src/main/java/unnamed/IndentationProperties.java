package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A paragraph's w:ind: left, right, first-line and hanging indents in twips and in hundredths of a
 * character. Values not set read as 0.
 */
public class IndentationProperties {
    private Integer left;
    private Integer right;
    private Integer firstLine;
    private Integer hanging;
    private Integer leftChars;
    private Integer firstLineChars;

    public IndentationProperties() {
    }

    /** Indents in twips; a negative first line is a hanging indent. */
    public IndentationProperties(int left, int right, int firstLine) {
        this.left = Integer.valueOf(left);
        this.right = Integer.valueOf(right);
        if (firstLine < 0) {
            hanging = Integer.valueOf(-firstLine);
        } else {
            this.firstLine = Integer.valueOf(firstLine);
        }
    }

    /** Reads the attributes of a w:ind element (w:start and w:end stand for w:left and w:right). */
    public static IndentationProperties read(XmlPullParser parser, String ns) {
        IndentationProperties r = new IndentationProperties();
        r.left = number(parser, ns, "left", number(parser, ns, "start", null));
        r.right = number(parser, ns, "right", number(parser, ns, "end", null));
        r.firstLine = number(parser, ns, "firstLine", null);
        r.hanging = number(parser, ns, "hanging", null);
        r.leftChars = number(parser, ns, "leftChars", number(parser, ns, "startChars", null));
        r.firstLineChars = number(parser, ns, "firstLineChars", null);
        return r;
    }

    private static Integer number(XmlPullParser parser, String ns, String name, Integer fallback) {
        String value = parser.getAttributeValue(ns, name);
        return value == null ? fallback : Integer.valueOf(value);
    }

    private static int value(Integer i) {
        return i == null ? 0 : i.intValue();
    }

    public int getLeft() {
        return value(left);
    }

    public int getLeftChars() {
        return value(leftChars);
    }

    public int getFirstLine() {
        return value(firstLine);
    }

    public int getFirstLineChars() {
        return value(firstLineChars);
    }

    public int getHangingIndent() {
        return value(hanging);
    }

    /** 1 when the paragraph has a hanging indent, else 0. */
    public int getHangingFlag() {
        return hanging != null ? 1 : 0;
    }

    /** {left, first-line offset (negative when hanging), right, hanging flag}. */
    public int[] toArray() {
        return new int[]{getLeft(), hanging != null ? -getHangingIndent() : getFirstLine(), value(right), getHangingFlag()};
    }

    /** These indents over base: what this one does not set comes from base. */
    public IndentationProperties over(IndentationProperties base) {
        if (base == null) {
            return this;
        }
        IndentationProperties r = new IndentationProperties();
        r.left = left != null ? left : base.left;
        r.right = right != null ? right : base.right;
        r.leftChars = leftChars != null ? leftChars : base.leftChars;
        // first line and hanging exclude each other: either one set here replaces both
        boolean own = firstLine != null || hanging != null;
        r.firstLine = own ? firstLine : base.firstLine;
        r.hanging = own ? hanging : base.hanging;
        r.firstLineChars = firstLineChars != null ? firstLineChars : base.firstLineChars;
        return r;
    }
}
