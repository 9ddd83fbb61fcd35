package unnamed;

import java.util.Iterator;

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
        // children may be null when no child was ever added.
        if(children != null) {
        	final Iterator iterator = children.iterator();
            while(iterator.hasNext()) {
            	final Element tempElement = (Element)iterator.next();
                if(tempElement instanceof TextRun) {
            		final RunProperties localeEntry = ((TextRun)(tempElement)).getProperties();
                    // Every text run is forced to red with a single underline after the base init.
                    localeEntry.setStringFontColor("red");
                    localeEntry.setStringUnderline("single");
                }
            }
        }
        clear();
    }
}
