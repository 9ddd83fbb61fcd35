/*
 * Builds a RunContainer at the parser's current element and lets it parse itself before returning
 * it, so callers get a parsed container; it reports ElementHandlers.CONTAINER_KEY as its name.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

class ContainerElementFactory extends BaseElementHandler {

  final ElementHandlers owner;

  ContainerElementFactory(final ElementHandlers owner) {
    this.owner = owner;
  }

  @Override
  public Element createElement(final XmlPullParser xpp, final Element parent) {

    final Element element = new RunContainer(xpp, parent);
    ((RunContainer)element).parse(xpp);

    return element;
  }

  @Override
  public Key getFullName() {

    return ElementHandlers.CONTAINER_KEY;
  }

}
