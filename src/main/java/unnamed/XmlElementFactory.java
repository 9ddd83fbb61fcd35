/*
 * Creates a plain SimpleElement from the parser for elements under the SIMPLE_ELEMENT key,
 * ignoring the parent passed in.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class XmlElementFactory extends BaseElementHandler
{
	@Override
	public Element createElement(XmlPullParser xpp, Element parent)
	{
		return new SimpleElement(xpp);
	}

	@Override
	public Key getFullName()
	{
		return WordprocessingKeys.SIMPLE_ELEMENT;
	}
}
