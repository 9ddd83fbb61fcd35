package unnamed;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TableRow extends ContainerElement {

    private TableProperties tableProperties;
    private ArrayList cells = new ArrayList();
    private RowProperties props;

    public TableRow(XmlPullParser pXpp, ParseContext pPc) {
        super(pXpp, pPc);
    }

    /**
     * Only this constructor creates props. The parser constructor leaves it null until init finds
     * a RowProperties child, and getColumnCount returns -1 until then.
     */
    public TableRow(ParseContext pPc) {
        super(pPc);
        if (props == null) {
            props = new RowProperties();
        }
    }

    public TableProperties getTableProperties() {
        return tableProperties;
    }

    public void setTableProperties(TableProperties pTableProperties) {
        tableProperties = pTableProperties;
    }

    public ArrayList getCells() {
        return cells;
    }

    /**
     * Throws if props is still null.
     */
    public void setColumnCount(int pColCount) {
        props.setColumnCount(pColCount);
    }

    public int getColumnCount() {
        return props != null ? props.getColumnCount() : -1;
    }

    @Override
    public void init() {
        // Children are copied out before clear(). Cells keep document order, and the last
        // RowProperties child wins.
        super.init();
        if (children != null) {
            for (Object obj : children) {
                XmlElement elem = (XmlElement) obj;
                if (elem instanceof TableCell) {
                    cells.add(elem);
                } else if (elem instanceof RowProperties) {
                    props = (RowProperties) elem;
                }

            }
        }
        clear();
    }
}
