/*
 * Handles the WordprocessingML numId element: it parses the element through the base handler,
 * stores its val attribute as an integer id on the given Numbering, and returns null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class NumberingIdHandler extends XmlElementHandler {

	private Numbering numbering;
	
	public NumberingIdHandler(Numbering numbering){
		this.numbering = numbering;
	}
	
	@Override
	public Key getFullName(){
		return Key.create("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numId");
	}
	
	@Override
	public XmlElement parse(XmlPullParser xml, XmlElement parent){
		XmlElement element = super.parse(xml, parent);
		
		// A non-numeric val makes Integer.parseInt throw NumberFormatException.
		numbering.setId(Integer.parseInt(element.getAttribute("val")));
		
		return null;
	}
}
