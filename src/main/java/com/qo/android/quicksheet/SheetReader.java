/*
 * Turns a spreadsheet stream into a jagged array of cell texts for its first sheet. read peeks at
 * the OLE2 header to choose between the hssf path and the zip-and-XML path. Both paths hand each
 * cell's text to put, which fills the shared rows list, and read copies that list out at the end.
 * Numbers in both formats go through one HSSFDataFormatter: .xls numbers keep their cell style's
 * format, while .xlsx numbers get the General format.
 */
package com.qo.android.quicksheet;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFErrorConstants;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.FileUtils;

/**
 * Reads the texts of the first sheet of a spreadsheet: an .xls workbook through POI's hssf, or an .xlsx package as
 * zip and XML (its shared strings and the first sheet's cells). The result holds one array of cell texts per row;
 * an empty cell is null.
 */
public class SheetReader {
    /**
     * Placeholder for a row with no text yet; its length 0 makes put copy it before writing a
     * cell, so the shared array itself stays empty.
     */
    private static final String[] NO_CELLS = new String[0];

    /**
     * The list index is the zero-based row number; rows skipped before a later row are padded with
     * NO_CELLS, so they come out as empty arrays rather than null.
     */
    private final List<String[]> rows = new ArrayList<String[]>();
    private final HSSFDataFormatter formatter = new HSSFDataFormatter();

    public static String[][] read(InputStream stream) throws IOException {
        // hasPOIFSHeader marks and resets the stream to peek at its first bytes, which needs the
        // mark support that the buffer adds, so either reader still gets the stream from its
        // start.
        InputStream in = new BufferedInputStream(stream);
        SheetReader reader = new SheetReader();
        if (POIFSFileSystem.hasPOIFSHeader(in)) {
            reader.readXls(in);
        } else {
            try {
                reader.readXlsx(in);
            } catch (XmlPullParserException e) {
                // Callers see a single exception type; only the parser error's text is kept, not
                // the exception itself.
                throw new IOException(e.toString());
            }
        }
        return reader.rows.toArray(new String[reader.rows.size()][]);
    }

    /**
     * Null or empty texts are dropped, so an empty cell stays null. For example, put(2, 3, "x") on
     * an empty list adds three NO_CELLS rows, then replaces row 2 with a copy of length 4 that
     * holds nulls at 0 to 2 and "x" at 3.
     */
    private void put(int row, int column, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        while (rows.size() <= row) {
            rows.add(NO_CELLS);
        }
        String[] cells = rows.get(row);
        if (cells.length <= column) {
            cells = Arrays.copyOf(cells, column + 1);
            rows.set(row, cells);
        }
        cells[column] = text;
    }

    private String formatNumber(double value, int formatIndex, String format) {
        return formatter.formatRawCellContents(value, formatIndex, format);
    }

    private void readXls(InputStream in) throws IOException {
        HSSFWorkbook workbook = new HSSFWorkbook(in);
        if (workbook.getNumberOfSheets() == 0) {
            return;
        }
        // Only sheet 0 is read; the cell's own row and column indexes place it, so gaps between
        // stored rows and cells stay null.
        for (Iterator<?> rowIterator = workbook.getSheetAt(0).rowIterator(); rowIterator.hasNext();) {
            for (Iterator<?> cellIterator = ((HSSFRow) rowIterator.next()).cellIterator(); cellIterator.hasNext();) {
                HSSFCell cell = (HSSFCell) cellIterator.next();
                put(cell.getRowIndex(), cell.getColumnIndex(), getText(cell));
            }
        }
    }

    /** The shown text of an .xls cell; a formula shows the result that the file keeps for it. */
    private String getText(HSSFCell cell) {
        int type = cell.getCellType();
        if (type == HSSFCell.CELL_TYPE_FORMULA) {
            // A formula cell is switched to the type of its cached result, so the stored value is
            // shown, never the formula.
            type = cell.getCachedFormulaResultType();
        }
        switch (type) {
            case HSSFCell.CELL_TYPE_NUMERIC:
                HSSFCellStyle style = cell.getCellStyle();
                return formatNumber(cell.getNumericCellValue(), style.getDataFormat(), style.getDataFormatString());
            case HSSFCell.CELL_TYPE_STRING:
                return cell.getRichStringCellValue().getString();
            case HSSFCell.CELL_TYPE_BOOLEAN:
                return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
            case HSSFCell.CELL_TYPE_ERROR:
                return HSSFErrorConstants.getText(cell.getErrorCellValue());
            default:
                // Blank cells and any other type give null, which put drops.
                return null;
        }
    }

    private void readXlsx(InputStream in) throws IOException, XmlPullParserException {
        Map<String, byte[]> parts = FileUtils.readZipEntries(in);
        if (!parts.containsKey("xl/workbook.xml")) {
            throw new IOException("Not a spreadsheet");
        }

        // The first sheet is the first <sheet> of the workbook; its relationship names the part that holds it.
        XmlPullParser parser = FileUtils.parsePart(parts.get("xl/workbook.xml"));
        String sheetId = null;
        // Stops at the first sheet element; with none, sheetId stays null, no Relationship matches
        // it, and the method returns with no rows.
        while (sheetId == null && parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("sheet")) {
                sheetId = parser.getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            }
        }
        String sheetPart = null;
        parser = FileUtils.parsePart(parts.get("xl/_rels/workbook.xml.rels"));
        while (sheetPart == null && parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Relationship")
                    && parser.getAttributeValue(null, "Id").equals(sheetId)) {
                String target = parser.getAttributeValue(null, "Target");
                // A relative target is under xl/, so "worksheets/sheet1.xml" becomes
                // "xl/worksheets/sheet1.xml"; an absolute "/xl/worksheets/sheet1.xml" just loses
                // its slash.
                sheetPart = target.startsWith("/") ? target.substring(1) : "xl/" + target;
            }
        }
        if (sheetPart == null || !parts.containsKey(sheetPart)) {
            return;
        }

        List<String> sharedStrings = new ArrayList<String>();
        if (parts.containsKey("xl/sharedStrings.xml")) {
            parser = FileUtils.parsePart(parts.get("xl/sharedStrings.xml"));
            StringBuilder text = new StringBuilder();
            // Each si joins all of its t runs into one string, and its position in the list is the
            // index that cells of type "s" carry; rPh elements are skipped whole so the t inside
            // them is not appended.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("si")) {
                    text.setLength(0);
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("t")) {
                    text.append(parser.nextText());
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("rPh")) {
                    skip(parser);
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("si")) {
                    sharedStrings.add(text.toString());
                }
            }
        }

        parser = FileUtils.parsePart(parts.get(sheetPart));
        int row = -1;
        int column = -1;
        String type = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("row")) {
                    String number = parser.getAttributeValue(null, "r");
                    // The r attribute is one-based, so r="5" gives index 4; without it the row
                    // follows the last one. column is reset so that the first cell without a
                    // reference lands at 0.
                    row = number == null ? row + 1 : Integer.parseInt(number) - 1;
                    column = -1;
                } else if (name.equals("c")) {
                    // A cell without its reference follows the one before it.
                    String reference = parser.getAttributeValue(null, "r");
                    // CellReference gives a zero-based column, so "C7" gives 2.
                    column = reference == null ? column + 1 : new CellReference(reference).getCol();
                    type = parser.getAttributeValue(null, "t");
                    text.setLength(0);
                } else if (name.equals("v") || name.equals("t")) {
                    // v holds the stored value and t the inline string text; nextText leaves the
                    // parser on their end tag, so that end tag is never taken for the end of c.
                    text.append(parser.nextText());
                } else if (name.equals("f") || name.equals("rPh")) {
                    // A formula is skipped so that only its cached v is shown.
                    skip(parser);
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("c") && text.length() > 0) {
                String value = text.toString();
                if ("s".equals(type)) {
                    // The value is an index into sharedStrings, so "3" gives the fourth si.
                    value = sharedStrings.get(Integer.parseInt(value.trim()));
                } else if ("b".equals(type)) {
                    // Only "1" is true; any other value shows FALSE.
                    value = value.trim().equals("1") ? "TRUE" : "FALSE";
                } else if (type == null || type.equals("n")) {
                    // Cells with no type or type "n" are numbers formatted as General; any other
                    // type, such as "str" or "e", keeps its raw text.
                    value = formatNumber(Double.parseDouble(value), 0, "General");
                }
                put(row, column, value);
            }
        }
    }

    /**
     * Called right after a START_TAG; it counts nesting depth and returns on the matching END_TAG,
     * so the caller's next() moves past the whole element.
     */
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0;) {
            int event = parser.next();
            depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
        }
    }
}
