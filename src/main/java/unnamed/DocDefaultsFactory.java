/*
 * Maps the WordprocessingML docDefaults element to a DocDefaultsElement that shares this handler's
 * document session. getFullName returns the namespace-qualified key for that element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class DocDefaultsFactory extends SessionElementHandler
{

	public DocDefaultsFactory(DocumentSession documentSession)
	{
		super(documentSession);
	}

	@Override
	public Element createElement(XmlPullParser xpp, Element parent)
	{
		return new DocDefaultsElement(xpp, session);
	}

	@Override
	public Key getFullName()
	{
		return Key.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults");
	}
}
