/*
 * Parses a RunElement and, when its great-grandparent is a RunContainer, appends it to that
 * container's runs with a 1-based index; it reports ElementHandlers.RUN_KEY as its name.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

class RunElementFactory extends BaseElementHandler {

  final ElementHandlers owner;

  RunElementFactory(final ElementHandlers owner) {
    this.owner = owner;
  }

  @Override
  public Element createElement(final XmlPullParser xpp, final Element parent) {

    final Element element = new RunElement(xpp);
    ((RunElement)element).parse(xpp);

    // Each step up the tree is null-checked; a shallower run is still returned but not registered.
    if (parent != null && parent.getParent() != null && parent.getParent().getParent() != null) {

      // The index is taken from the size before adding, so the first run gets 1 and the second
      // gets 2.
      if(parent.getParent().getParent() instanceof RunContainer) {

        ((RunElement)element).setIndex(((RunContainer)parent.getParent().getParent()).getRuns().size() + 1);
        ((RunContainer)parent.getParent().getParent()).getRuns().add(element);
      }
    }

    return element;
  }

  @Override
  public Key getFullName() {

    return ElementHandlers.RUN_KEY;
  }

}
