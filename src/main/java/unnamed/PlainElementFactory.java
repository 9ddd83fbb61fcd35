/*
 * Parses the current element but keeps it only when its parent is a RunElement, which gets flag 1;
 * it reports ElementHandlers.MARKER_KEY as its name.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

class PlainElementFactory extends BaseElementHandler {

  final ElementHandlers owner;

  PlainElementFactory(final ElementHandlers owner) {
    this.owner = owner;
  }

  @Override
  public Element createElement(final XmlPullParser xpp, final Element parent) {

    Element element = new Element(xpp);
    element.parse(xpp);

    // Outside a RunElement the parsed element is dropped and the caller gets null.
    if (parent != null && parent instanceof RunElement) {

      ((RunElement)parent).setFlag((byte)1);
    } else
      element = null;

    return element;
  }

  @Override
  public Key getFullName() {

    return ElementHandlers.MARKER_KEY;
  }

}
