package unnamed;

import java.util.ArrayList;

/**
 * An element read from a document part, with the child elements read inside it until init()
 * sorts them out.
 */
public class XmlElement {
    protected ArrayList children = new ArrayList();

    public void addChild(XmlElement child) {
        children.add(child);
    }

    public void init() {
    }

    public void clear() {
        children = null;
    }
}
