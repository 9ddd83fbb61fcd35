/*
 * Reads the ascii attribute of a wordprocessingml rFonts element and passes the name to fontSink.
 * When the parent is character properties, the name is also stored there.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * The rFonts XML element handler
 */
public class FontNameHandler extends BaseElementHandler {

	private FontCollector fontSink;

	public FontNameHandler(FontCollector fontSink) {
		m_FullName = Key.create("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rFonts");
		this.fontSink = fontSink;
	}

	@Override
	public Element handleElement(XmlPullParser parser, Element parent) {
		
		Element parsedElement = null;		
		parsedElement = new Element(parser);
		String fontName = parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ascii");
		// Without an ascii attribute, nothing is recorded.
		if (fontName != null) {
			if(parent instanceof XCharacterProperties) {
				((XCharacterProperties)parent).setStringFontName(fontName);
				fontSink.addFont(fontName);			
			}
			fontSink.addFont(fontName);	
		}
		
		// Callers get null whatever the element holds.
		return null;
	}
}
