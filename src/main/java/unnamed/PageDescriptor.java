package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The page of a section (w:sectPr): its size and margins, and the distances of header and footer
 * from the page edge, in twips. A section that gives none has a Letter page with 1-inch margins.
 */
public class PageDescriptor {
    private int width = 12240;
    private int height = 15840;
    private int leftMargin = 1440;
    private int rightMargin = 1440;
    private int topMargin = 1440;
    private int bottomMargin = 1440;
    private int header = 720;
    private int footer = 720;

    /**
     * Reads the w:sectPr element the parser stands on, up to its end tag.
     */
    public static PageDescriptor read(XmlPullParser parser, String ns) throws XmlPullParserException, IOException {
        PageDescriptor r = new PageDescriptor();
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() > depth) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("pgSz".equals(parser.getName())) {
                r.width = number(parser, ns, "w", r.width);
                r.height = number(parser, ns, "h", r.height);
            } else if ("pgMar".equals(parser.getName())) {
                r.leftMargin = number(parser, ns, "left", r.leftMargin);
                r.rightMargin = number(parser, ns, "right", r.rightMargin);
                r.topMargin = number(parser, ns, "top", r.topMargin);
                r.bottomMargin = number(parser, ns, "bottom", r.bottomMargin);
                r.header = number(parser, ns, "header", r.header);
                r.footer = number(parser, ns, "footer", r.footer);
            }
        }
        return r;
    }

    private static int number(XmlPullParser parser, String ns, String name, int fallback) {
        String value = parser.getAttributeValue(ns, name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The page width in pixels of a screen of the given dots per inch. */
    public int getPageWidth(int resolution) {
        return width * resolution / 1440;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getHeader() {
        return header;
    }

    public int getFooter() {
        return footer;
    }
}
