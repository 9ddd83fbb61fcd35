/*
 * Holds one spreadsheet row, built either from a parsed XML element or for a given 0-based row
 * index, and registers it with its parent SheetModel by 1-based address. init reads the row
 * number, style, height, custom flags and span end from the element attributes. Cells are kept in
 * the inherited m_objIds map keyed by 1-based column, while cellIds records their order for
 * getCells. Height and last cell number fall back to the sheet default and to 50 when not set.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SheetRow extends XmlRecord implements RowContainer {

    private int m_address;
    private int styleIndex = 0;
    /**
     * -1 marks an unset height, which makes getRowHeight ask the parent sheet for its default.
     */
    private short rowHeight = -1;
    private int rowIndex;
    private boolean customHeight = false;
    /**
     * Stays -1 when no spans attribute has a colon, and getLastCellNum then reports 50.
     */
    private short lastCellNum = -1;
    private boolean customFormat;
    private List cellIds = new ArrayList();

    public SheetRow(XmlPullParser pXpp, ParseContext pPc) {
        super(pXpp, pPc);
    }

    public SheetRow(SheetModel pSheet, int pRow, ParseContext pPc) {
        super(pPc);
        // rows are addressed starting from 1
        m_address = pRow + 1;
        rowIndex = m_address;
        setParent(pSheet);
        // A registration failure is caught and dropped, so the row is still built.
        try {
            registerRow();
        } catch (XmlParseException pEx) {
        }
    }

    private Cell createCell(int pCol) {
        // Converts the 0-based column to the 1-based one used for cell keys; the cell is made
        // fresh on each call and is not added to this row.
        return new SheetCell(this, m_address, pCol + 1);
    }

    public short getOutlineLevel() {
        return 0;
    }

    /**
     * Cells are keyed by 1-based column, while cellIds keeps the 0-based value that getCell adds 1
     * back to. Adding the same column twice replaces the map entry and keeps its id once.
     */
    public synchronized void addCell(SheetCell pCell) {
        int col = pCell.getColumnIndex();
        m_objIds.put(col, pCell);
        if (!cellIds.contains(col - 1)) {
            cellIds.add(col - 1);
        }
    }

    @Override
    public void setCustomRowHeight(short pHeightInPoints) {
        rowHeight = pHeightInPoints;
        customHeight = true;
    }

    @Override
    public short getLastCellNum() {

        return (lastCellNum == -1) ? 50 : lastCellNum;
    }

    @Override
    public void setRowHeight(short pHeightInPoints) {
        rowHeight = pHeightInPoints;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    @Override
    public Cell getCellAt(int pIndex) {
        return createCell(pIndex);
    }

    @Override
    public short getRowHeight() {
        return rowHeight != -1 ? rowHeight : getSheetDefaultHeight();
    }

    @Override
    public synchronized Cell getCell(int pIndex) {
        SheetCell cell = null;
        try {
            // The 0-based index is shifted to the 1-based child key; any exception during lookup
            // is logged and null is returned.
            cell = (SheetCell) getChildById(Integer.valueOf(pIndex + 1));
        } catch (Exception e) {
            Log.error(e);
        }
        return cell;

    }

    @Override
    public boolean hasCustomHeight() {
        return customHeight;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public synchronized List getCells() {
        List ret = new ArrayList();
        for (Object obj : cellIds) {
            // Ids whose lookup gives null are skipped, so the list can be shorter than cellIds
            // while keeping insertion order.
            SheetCell cell = (SheetCell) getCell((int) obj);
            if (cell != null) {
                ret.add(cell);
            }
        }

        return ret;
    }

    @Override
    public void init() {
        super.init();
        if (this.attributes != null) {
            // The "r" attribute is already 1-based; with no attribute map the address keeps its
            // previous value, 0 for a parsed row.
            m_address = Integer.parseInt((String) attributes.get("r"));
        }
        rowIndex = m_address;
        if (getAttribute("s") != null) {
            if (this.attributes != null) {
                styleIndex = Integer.parseInt((String) attributes.get("s"));
            }
        } else {
            styleIndex = 0;
        }

        if (getAttribute("ht") != null) {
            if (this.attributes != null) {
                // The "ht" value is converted by UnitConverter and then truncated to a short.
                rowHeight = (short) UnitConverter.convertRowHeight(Double.parseDouble((String) attributes.get("ht")));
            }
        }
        if (getAttribute("customHeight") != null) {
            // Any non-null value turns the flag on, whatever the attribute says.
            customHeight = true;
        }
        if (getAttribute("customFormat") != null) {
            customFormat = true;
        }
        final String spans = getAttribute("spans");
        if (spans != null) {
            // Only the part after the colon is used, so "1:7" gives lastCellNum 7; a value without
            // a colon leaves it at -1.
            int index = spans.indexOf(":");
            if (index != -1) {
                lastCellNum = (short) Integer.parseInt(spans.substring(index + 1));
            }
        }
        // Registration comes last so the parent receives the address read from "r" above.
        clear();
        registerRow();

    }

    @Override
    public short getSheetDefaultHeight() {
        if (!(getParent() instanceof SheetModel)) {
            // The row height default can only come from a SheetModel parent; any other parent is
            // an error.
            throw new IllegalStateException("XPOIRow has parent of class different from XPOISheet!!");
        }
        return ((SheetModel) parent).getDefaultRowHeight();
    }

    @Override
    public CellStyle getStyle() {
        return StyleRegistry2.getStyle(styleIndex);
    }

    public boolean hasCustomFormat() {
        return customFormat;
    }

    @Override
    public void registerRow() {
        // The cast requires the parent to be a SheetModel, so setParent must precede this call.
        super.registerRow();
        ((SheetModel) parent).registerRow(m_address, m_sharedID);
    }

}
