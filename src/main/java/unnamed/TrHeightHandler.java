package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class TrHeightHandler extends BaseElementHandler
{
	public TrHeightHandler()
	{
		m_FullName = Key.create("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trHeight");
	}
	
	@Override
	public Element handleElement(XmlPullParser parser, Element element)
	{
		// Only RowProperties take the height; val goes through Integer.parseInt, so an absent or
		// non-numeric value throws.
		if (element instanceof RowProperties)
		{
			((RowProperties) element).setHeight(Integer.parseInt(parser.getAttributeValue(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")));
		}
		return null;
	}
	
}
