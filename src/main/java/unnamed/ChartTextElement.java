package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class ChartTextElement extends Element {
    
    public ChartTextElement() {
        
        super();
    }
    
    public ChartTextElement(XmlPullParser xpp) {

    	super(xpp);
    }

    /**
     * Adds the specified child to the list of child elements.
     *
     * @param child the element being added.
     */
    @Override
    public void addChild(final Element child) {
        super.addChild(child);

        // Only TextRun children are passed on, and only when owner is a RunCollector. Other
        // children are just stored.
        if( owner instanceof RunCollector &&
            child instanceof TextRun) {
    	    ((RunCollector)owner).addRun((Run)child);
        }
    }

   /**
    * Initializes the element.
    */
    @Override
    public void init() {
        super.init();
        clear();
    }
}
