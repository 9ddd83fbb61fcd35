/*
 * Registers each numFmt's formatCode under its numFmtId in NumberFormatRegistry, only when the
 * parent element is numFmts; it always returns null, so no element is passed back.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class NumFmtParser extends BaseElementHandler
{
	
	private static final Key numFmtName = Key.create("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "numFmt");
	
	@Override
	public Element handleElement(XmlPullParser parser, Element element)
	{
		Element numFmt = super.handleElement(parser, element);
		
		if (element != null && element.getFullName() != null && element.getFullName().getLocalName().equals("numFmts"))
		{
			String formatCode = numFmt.getAttribute("formatCode");
			String numFmtId = numFmt.getAttribute("numFmtId");
			
			// Both attributes must be present; a missing one skips registration entirely.
			if (formatCode != null && numFmtId != null)
			{
				int n = 0;
				try
				{
					n = Integer.parseInt(numFmtId);
				}
				catch (Exception ex)
				{
					// an unparsable id keeps 0
				}
				
				NumberFormatRegistry.addFormat(n, formatCode);
			}
		}
		return null;
	}
	
	@Override
	public Key getFullName()
	{
		return numFmtName;
	}
	
}
