package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * An element that holds other elements, read from a parser or built empty. Read from a parser, its
 * children are those the context makes of the element's child elements, until init() sorts them
 * out.
 */
public class ContainerElement extends XmlElement {
    public ContainerElement(XmlPullParser parser, ParseContext context) {
        try {
            int depth = parser.getDepth();
            while (DocxReader.nextChild(parser, depth)) {
                XmlElement child = context.createElement(parser);
                if (child != null) {
                    addChild(child);
                }
            }
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public ContainerElement(ParseContext context) {
    }
}
