/*
 * Copies an element's text attribute into the parent of its target once the element is
 * initialised, but only when that parent is a TextHolder.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

class TextValueElement extends Element {
    TextValueElement(TextElementFactory owner, XmlPullParser xpp) {
       super(xpp);
    }
    
    @Override
    public void init() {
    	super.init();

        String text = getAttribute("text");
        // The text is set only when target and its parent exist and the parent is a TextHolder;
        // otherwise init changes nothing beyond the base setup.
        if (target != null && target.getParent() != null && target.getParent() instanceof TextHolder) {
        	((TextHolder)target.getParent()).setText(text);
        }
    }
}
