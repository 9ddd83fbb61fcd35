/*
 * Reads the WordprocessingML evenAndOddHeaders element and writes its value into the document
 * settings instead of keeping an element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class EvenAndOddHeadersHandler extends BaseElementHandler
{
	private DocumentHolder m_docHolder;

	public EvenAndOddHeadersHandler(DocumentHolder docHolder)
	{
		m_docHolder = docHolder;
		this.m_FullName = Key.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "evenAndOddHeaders");
	}

	@Override
	public Element createElement(XmlPullParser xpp, Element parent)
	{
		Element e = super.createElement(xpp, parent);
		String val = e.getAttribute("val");
		// A missing val attribute counts as enabled. Otherwise only 1, true or on, in any letter
		// case, enable it.
		boolean enabled = true;
		if (val != null)
		{
			val = val.toLowerCase();
			enabled = "1".equals(val) || "true".equals(val) || "on".equals(val);
		}

		m_docHolder.getSettings().setEvenAndOddHeaders(enabled);
		// Returning null means no element is kept for this tag.
		return null;
	}

}
