package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.List;

/**
 * The page of a section (w:sectPr): its size and margins, and the distances of header and footer
 * from the page edge, in twips. A section that gives none has a Letter page with 1-inch margins.
 * Its header and footer are the blocks of the parts its w:headerReference and w:footerReference
 * of the default type name.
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
    String headerId;
    String footerId;
    private List headerBlocks;
    private List footerBlocks;

    /**
     * Reads the w:sectPr element the parser stands on, up to its end tag.
     */
    public static PageDescriptor read(XmlPullParser parser, String ns) throws XmlPullParserException, IOException {
        PageDescriptor r = new PageDescriptor();
        int depth = parser.getDepth();
        while (DocxReader.nextChild(parser, depth)) {
            if ("pgSz".equals(parser.getName())) {
                r.width = DocxReader.number(parser, ns, "w", r.width);
                r.height = DocxReader.number(parser, ns, "h", r.height);
            } else if (("headerReference".equals(parser.getName()) || "footerReference".equals(parser.getName()))
                    && "default".equals(parser.getAttributeValue(ns, "type"))) {
                String id = parser.getAttributeValue(DocxReader.R, "id");
                if ("headerReference".equals(parser.getName())) {
                    r.headerId = id;
                } else {
                    r.footerId = id;
                }
            } else if ("pgMar".equals(parser.getName())) {
                r.leftMargin = DocxReader.number(parser, ns, "left", r.leftMargin);
                r.rightMargin = DocxReader.number(parser, ns, "right", r.rightMargin);
                r.topMargin = DocxReader.number(parser, ns, "top", r.topMargin);
                r.bottomMargin = DocxReader.number(parser, ns, "bottom", r.bottomMargin);
                r.header = DocxReader.number(parser, ns, "header", r.header);
                r.footer = DocxReader.number(parser, ns, "footer", r.footer);
            }
        }
        return r;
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

    /** The blocks of the section's header, or null. */
    public List getHeaderBlocks() {
        return headerBlocks;
    }

    public List getFooterBlocks() {
        return footerBlocks;
    }

    void setHeaderFooter(List headerBlocks, List footerBlocks) {
        this.headerBlocks = headerBlocks;
        this.footerBlocks = footerBlocks;
    }
}
