package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * An element that holds other elements, read from a parser or built empty.
 */
public class Shape2 extends XmlElement {
    public Shape2(XmlPullParser parser, ParseContext context) {
    }

    public Shape2(ParseContext context) {
    }
}
