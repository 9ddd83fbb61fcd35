package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The state shared by the elements read from one document part: the reader of the part, which
 * makes the elements that a container holds.
 */
public class ParseContext {
    private final DocxReader reader;

    public ParseContext(DocxReader reader) {
        this.reader = reader;
    }

    /** The element the parser stands on, read to its end; null for one that is not kept. */
    public XmlElement createElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return reader.readElement(parser);
    }
}
