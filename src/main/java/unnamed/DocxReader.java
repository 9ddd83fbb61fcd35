/*
 * Reads a .docx archive into a DocumentHolder. read unzips the parts, requires word/document.xml,
 * and turns every XML or runtime error into an IOException. readDocument works in a fixed order:
 * styles and defaults go into the DocumentSession, then font names, then numbering, then the body,
 * then the header and footer parts named by each section. Styles and numbering must come first
 * because paragraph resolution and list numbering use them while the body is read. Reading shares
 * mutable state across methods: the current relationships map (swapped while a header or footer is
 * read), the running sourceOffset, the field list and the stack of open fields, the current
 * hyperlink, and the pending text boxes.
 */
package unnamed;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a .docx (a zip of XML parts) into a DocumentHolder: the styles and document defaults
 * (word/styles.xml), the font table (word/fontTable.xml), the lists (word/numbering.xml), and the
 * blocks and sections of the document part (word/document.xml) with the headers, footers, images
 * and link targets that its relationships name. Paragraphs, tables, text boxes, list items,
 * images, hyperlinks and fields are read; a field's result runs are marked with its FieldRef.
 */
public class DocxReader {
    /**
     * isStart only matches elements in this namespace, and most attributes are read with it.
     */
    static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String DRAWING = "http://schemas.openxmlformats.org/drawingml/2006/main";
    private static final String PLACEMENT = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
    private static final String VML = "urn:schemas-microsoft-com:vml";
    /** Elements inside a paragraph whose runs belong to the paragraph's text. */
    private static final String[] RUN_CONTAINERS = {"ins", "smartTag", "sdt", "sdtContent", "customXml"};
    /**
     * English Metric Units per point: a cx of 1270000 gives 100 points.
     */
    private static final int EMU_PER_POINT = 12700;

    /**
     * Part name to part bytes, as readZipEntries returned them; open and readShape look parts up
     * here.
     */
    private final HashMap parts;
    private final DocumentSession session = new DocumentSession();
    private final DocumentModel model = new DocumentModel();
    /**
     * Built around this reader and handed to each TableRow that readTable creates.
     */
    private final ParseContext context = new ParseContext(this);
    /** The relationships of the part being read: id to target. */
    private HashMap relationships = new HashMap();
    /**
     * Source character index where the next paragraph starts, carried across body, cells, text
     * boxes, headers and footers in reading order.
     */
    private int sourceOffset;
    /**
     * Numbers images in the order they are read; each ImageRun takes the next value.
     */
    private int imageCount;
    /**
     * Every field in the order its begin was met; a slot is null from openField until separate
     * stores its Field.
     */
    private final ArrayList fields = new ArrayList();
    /**
     * Stack of fields not yet ended; the last entry is the innermost.
     */
    private final ArrayList openFields = new ArrayList();
    /**
     * The hyperlink whose runs are being read, or null; nested hyperlinks save and restore it.
     */
    private Hyperlink hyperlink;
    /** Text boxes met in the paragraph being read; they follow it as blocks. */
    private final ArrayList shapes = new ArrayList();
    /**
     * The indents of list levels, in the order they are read; a Level's indents value indexes this
     * list, and DocumentHolder receives it.
     */
    private final ArrayList listLevels = new ArrayList();
    /**
     * abstractNumId string to its array of nine levels.
     */
    private final HashMap abstractLists = new HashMap();
    /**
     * numId string to its list; the counters live on the list, so numbering continues from one
     * paragraph to the next.
     */
    private final HashMap lists = new HashMap();

    /** A level of a list: its number format, text, first number, colour and indents. */
    private static class Level {
        /**
         * Values kept when the w:lvl omits the matching element.
         */
        String format = "decimal";
        String text = "";
        int start = 1;
        String color;
        /** The index of its indents among the document's list levels, or -1. */
        int indents = -1;
    }

    /** A list (w:num): its abstract numbering, the levels it overrides, and its counters. */
    private static class NumberedList {
        /**
         * The abstract numbering's array, shared by every list using that abstractNum; null when
         * the abstractNumId is unknown.
         */
        Level[] levels;
        /**
         * Nine slots, one per ilvl 0 to 8; a null slot falls back to levels.
         */
        final Level[] overrides = new Level[9];
        /**
         * A counter of 0 means the level has not been used since its last reset.
         */
        final int[] counters = new int[9];
    }

    /** A field whose end is still to come. */
    private static class OpenField {
        final int index;
        /**
         * The Field of the field open when this one began, taken from fields at that moment.
         */
        final Field parent;
        final FieldRef ref;
        /**
         * Collects w:instr and w:instrText pieces until separate.
         */
        final StringBuilder instruction = new StringBuilder();
        /**
         * Set once the Field is stored; from then on runs read are marked with ref.
         */
        boolean separated;

        OpenField(int index, Field parent) {
            this.index = index;
            this.parent = parent;
            this.ref = new FieldRef(index);
        }
    }

    private DocxReader(HashMap parts) {
        this.parts = parts;
    }

    public static DocumentHolder read(InputStream in) throws IOException {
        // readZipEntries gives part name to bytes.
        HashMap parts = FileUtils.readZipEntries(in);
        if (parts.get("word/document.xml") == null) {
            throw new IOException("No word/document.xml: not a Word document");
        }
        // XmlPullParserException and any RuntimeException, such as a NumberFormatException from an
        // attribute, become an IOException with the cause attached, so callers handle only
        // IOException.
        try {
            return new DocxReader(parts).readDocument();
        } catch (XmlPullParserException e) {
            throw (IOException) new IOException("Malformed document: " + e.getMessage()).initCause(e);
        } catch (RuntimeException e) {
            throw (IOException) new IOException("Malformed document: " + e).initCause(e);
        }
    }

    private DocumentHolder readDocument() throws XmlPullParserException, IOException {
        // Styles must be in the session before the body, since readParagraph resolves paragraph
        // properties through them.
        XmlPullParser parser = open("word/styles.xml");
        if (parser != null) {
            readStyles(parser, session);
        }
        ArrayList fonts = new ArrayList();
        parser = open("word/fontTable.xml");
        // A missing part gives a null parser and no fonts; each w:font adds its name, so list
        // position follows the part's order.
        while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
            if (isStart(parser, "font")) {
                fonts.add(parser.getAttributeValue(W, "name"));
            }
        }
        // Numbering must precede the body because numberItem counts list items as paragraphs are
        // read.
        parser = open("word/numbering.xml");
        if (parser != null) {
            readNumbering(parser);
        }
        // The body's relationships; kept in a local as well because section header and footer ids
        // resolve against them.
        relationships = readRelationships("word/document.xml");
        HashMap documentRelationships = relationships;
        // read has already checked that this part exists, so open does not return null here.
        readBody(open("word/document.xml"));
        // Carried across sections: if section 0 names header h1 and section 1 names none, section
        // 1 gets the same list as section 0.
        List header = null;
        List footer = null;
        for (int i = 0; i < model.getSectionCount(); i++) {
            PageDescriptor section = model.getSectionPage(i);
            // A section without its own header or footer keeps the one before.
            if (section.headerId != null) {
                // An id missing from the relationships gives a null target, and readPart returns
                // an empty list.
                header = readPart((String) documentRelationships.get(section.headerId));
            }
            if (section.footerId != null) {
                footer = readPart((String) documentRelationships.get(section.footerId));
            }
            section.setHeaderFooter(header, footer);
        }
        return new DocumentHolder(session, new FontTable(fonts), model, fields, listLevels);
    }

    /** A parser on the part, or null when the document has no such part. */
    private XmlPullParser open(String name) throws XmlPullParserException {
        byte[] part = (byte[]) parts.get(name);
        if (part == null) {
            return null;
        }
        return FileUtils.parsePart(part);
    }

    /** The relationships of a part (id to target), from the .rels part beside it. */
    private HashMap readRelationships(String name) throws XmlPullParserException, IOException {
        HashMap result = new HashMap();
        int slash = name.lastIndexOf('/');
        // "word/document.xml" becomes "word/_rels/document.xml.rels"; a name with no slash gives
        // "_rels/name.rels".
        XmlPullParser parser = open(name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels");
        while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Relationship".equals(parser.getName())) {
                // Relationship attributes have no namespace; a repeated Id keeps the later target.
                result.put(parser.getAttributeValue(null, "Id"), parser.getAttributeValue(null, "Target"));
            }
        }
        return result;
    }

    /** The name of the part a relationship's target names, from the word folder. */
    private static String partName(String target) {
        // "/word/media/a.png" becomes "word/media/a.png"; a relative "media/a.png" becomes
        // "word/media/a.png", always resolved from the word folder.
        return target.startsWith("/") ? target.substring(1) : "word/" + target;
    }

    /** The blocks of a header or footer part, read with its own relationships. */
    private List readPart(String target) throws XmlPullParserException, IOException {
        ArrayList blocks = new ArrayList();
        // target is null when the relationship id was not found.
        XmlPullParser parser = target == null ? null : open(partName(target));
        if (parser != null) {
            // Images and hyperlinks in a header or footer resolve against that part's own
            // relationships, so the outer map is swapped out and restored afterwards.
            HashMap outer = relationships;
            relationships = readRelationships(partName(target));
            // Moves to the root element so its depth bounds the block loop.
            while (parser.next() != XmlPullParser.START_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            }
            int depth = parser.getDepth();
            while (nextChild(parser, depth)) {
                readBlock(parser, blocks);
            }
            relationships = outer;
        }
        return blocks;
    }

    private static boolean isStart(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG && name.equals(parser.getName())
                && W.equals(parser.getNamespace());
    }

    /**
     * Moves the parser on to the next element inside the one at depth; false at that one's end.
     * Text between the elements is passed over.
     */
    public static boolean nextChild(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
        // The parser reports an end tag at the same depth as its start, so an end at depth closes
        // the parent.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return false;
            }
            // When a caller leaves a child unread, the parser stays on its start tag; the next
            // call walks through that child's content because those starts are deeper than depth +
            // 1.
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                return true;
            }
        }
        return false;
    }

    /** Like nextChild, but stops at elements of any depth inside the one at depth. */
    private static boolean nextDescendant(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
        // Stops at any start tag, which lets readShape find extent and blip wherever they are
        // nested.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return false;
            }
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                return true;
            }
        }
        return false;
    }

    static int number(XmlPullParser parser, String ns, String name, int fallback) {
        String value = parser.getAttributeValue(ns, name);
        // A non-integer value throws NumberFormatException, which read turns into an IOException.
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static void readStyles(XmlPullParser parser, DocumentSession session)
            throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // rPrDefault holds the default rPr and pPrDefault the default pPr.
            if (isStart(parser, "rPrDefault") || isStart(parser, "pPrDefault")) {
                boolean character = "rPrDefault".equals(parser.getName());
                int depth = parser.getDepth();
                while (nextChild(parser, depth)) {
                    if (character && isStart(parser, "rPr")) {
                        // A null side leaves the session's other default unchanged.
                        session.setDefaults(XCharacterProperties.read(parser, W), null);
                    } else if (!character && isStart(parser, "pPr")) {
                        session.setDefaults(null, XParagraphProperties.read(parser, W));
                    }
                }
            } else if (isStart(parser, "style")) {
                String id = parser.getAttributeValue(W, "styleId");
                String type = parser.getAttributeValue(W, "type");
                String isDefault = parser.getAttributeValue(W, "default");
                String basedOn = null;
                String link = null;
                XParagraphProperties pPr = null;
                XCharacterProperties rPr = null;
                int depth = parser.getDepth();
                while (nextChild(parser, depth)) {
                    if (isStart(parser, "basedOn")) {
                        basedOn = parser.getAttributeValue(W, "val");
                    } else if (isStart(parser, "link")) {
                        link = parser.getAttributeValue(W, "val");
                    } else if (isStart(parser, "pPr")) {
                        pPr = XParagraphProperties.read(parser, W);
                    } else if (isStart(parser, "rPr")) {
                        rPr = XCharacterProperties.read(parser, W);
                    }
                }
                // Only "1" or "true" mark a default style; addStyle keys by id, so a later
                // duplicate id replaces the earlier one.
                session.addStyle(new Style(id, type, basedOn, link, "1".equals(isDefault) || "true".equals(isDefault),
                        pPr, rPr));
            }
        }
    }

    /** The abstract numberings (w:abstractNum) and the lists (w:num) that use them. */
    private void readNumbering(XmlPullParser parser) throws XmlPullParserException, IOException {
        // List to abstractNumId, resolved only after the whole part, so the order of w:num and
        // w:abstractNum does not matter.
        HashMap abstractIds = new HashMap();
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (isStart(parser, "abstractNum")) {
                // ilvl must be 0 to 8; any other value ends the read with an index error, which
                // becomes an IOException.
                Level[] levels = new Level[9];
                abstractLists.put(parser.getAttributeValue(W, "abstractNumId"), levels);
                int depth = parser.getDepth();
                while (nextChild(parser, depth)) {
                    if (isStart(parser, "lvl")) {
                        int ilvl = number(parser, W, "ilvl", 0);
                        levels[ilvl] = readLevel(parser);
                    }
                }
            } else if (isStart(parser, "num")) {
                NumberedList list = new NumberedList();
                // numberItem looks this up with String.valueOf of the paragraph's numId, so the
                // key must match its decimal text.
                lists.put(parser.getAttributeValue(W, "numId"), list);
                int depth = parser.getDepth();
                while (nextChild(parser, depth)) {
                    if (isStart(parser, "abstractNumId")) {
                        abstractIds.put(list, parser.getAttributeValue(W, "val"));
                    } else if (isStart(parser, "lvlOverride")) {
                        int ilvl = number(parser, W, "ilvl", 0);
                        int overrideDepth = parser.getDepth();
                        while (nextChild(parser, overrideDepth)) {
                            if (isStart(parser, "lvl")) {
                                // An override level replaces the abstract level for this list
                                // only.
                                list.overrides[ilvl] = readLevel(parser);
                            }
                        }
                    }
                }
            }
        }
        // A list whose abstractNumId has no w:abstractNum gets null levels, and numberItem gives
        // its paragraphs no mark.
        for (Object list : abstractIds.keySet()) {
            ((NumberedList) list).levels = (Level[]) abstractLists.get(abstractIds.get(list));
        }
    }

    private Level readLevel(XmlPullParser parser) throws XmlPullParserException, IOException {
        Level level = new Level();
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            // Every element handled here except pPr and rPr carries its value in w:val.
            String val = parser.getAttributeValue(W, "val");
            if (isStart(parser, "start")) {
                // A w:start without w:val makes parseInt throw.
                level.start = Integer.parseInt(val);
            } else if (isStart(parser, "numFmt")) {
                level.format = val;
            } else if (isStart(parser, "lvlText")) {
                level.text = val;
            } else if (isStart(parser, "pPr")) {
                // Only the indents are kept from the level's pPr; each level read, overrides
                // included, adds its own entry and records its index.
                IndentationProperties indents = XParagraphProperties.read(parser, W).getIndentationProperties();
                if (indents != null) {
                    listLevels.add(new ListLevel(indents));
                    level.indents = listLevels.size() - 1;
                }
            } else if (isStart(parser, "rPr")) {
                level.color = XCharacterProperties.read(parser, W).getStringFontColor();
            }
        }
        return level;
    }

    /**
     * The mark of a list item: the level's text with each %n put as the count of level n, or
     * null when the paragraph is in no list that the numbering part holds.
     */
    private Bullet numberItem(XParagraphProperties properties) {
        // A paragraph with no numbering or an unknown numId finds no list.
        NumberedList list = properties == null ? null : (NumberedList) lists.get(String.valueOf(properties.getNumId()));
        // Clamped to 0..8: level 12 becomes 8, and -1 becomes 0.
        int ilvl = properties == null ? 0 : Math.max(0, Math.min(8, properties.getListLevel()));
        // && binds tighter than ||: null for an unknown list, missing abstract levels, or a level
        // with neither an abstract nor an override entry.
        if (list == null || list.levels == null || list.levels[ilvl] == null && list.overrides[ilvl] == null) {
            return null;
        }
        Level own = list.overrides[ilvl];
        Level level = own != null ? own : list.levels[ilvl];
        // First use takes the level's start, later uses add one: with start 3, items read 3, 4, 5.
        list.counters[ilvl] = list.counters[ilvl] == 0 ? level.start : list.counters[ilvl] + 1;
        // Deeper levels reset, so a sublist restarts after each higher item: 1, 1.1, 1.2, 2, 2.1.
        for (int i = ilvl + 1; i < 9; i++) {
            list.counters[i] = 0;
        }
        String text = level.text;
        // Bullet text is used as written.
        if (!"bullet".equals(level.format)) {
            // Each %n for n up to ilvl + 1 takes level n-1's count, and an unused level shows its
            // start: "%1.%2." with counters 2 and 3 in decimal gives "2.3.".
            for (int i = 0; i <= ilvl; i++) {
                Level outer = list.overrides[i] != null ? list.overrides[i] : list.levels[i];
                if (outer != null) {
                    int count = list.counters[i] == 0 ? outer.start : list.counters[i];
                    text = text.replace("%" + (i + 1), formatNumber(count, outer.format));
                }
            }
        }
        // The override's indents and the abstract level's indents are passed separately, each -1
        // when absent.
        return new Bullet(own != null ? own.indents : -1, list.levels[ilvl] != null ? list.levels[ilvl].indents : -1,
                ilvl, text, level.format, level.color);
    }

    /** A count as a list shows it: 1, a, A, i or I, after the number format. */
    static String formatNumber(int n, String format) {
        if ("lowerLetter".equals(format) || "upperLetter".equals(format)) {
            StringBuilder letters = new StringBuilder();
            // The letter is repeated (n-1)/26 + 1 times: 1 gives a, 26 gives z, 27 gives aa, 28
            // gives bb.
            for (int i = 0; i <= (n - 1) / 26; i++) {
                letters.append((char) ('a' + (n - 1) % 26));
            }
            return "upperLetter".equals(format) ? letters.toString().toUpperCase() : letters.toString();
        }
        if ("lowerRoman".equals(format) || "upperRoman".equals(format)) {
            int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
            String[] digits = {"m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"};
            StringBuilder roman = new StringBuilder();
            // Greedy subtraction: 14 gives "xiv", and 1994 gives "mcmxciv".
            for (int i = 0; i < values.length; i++) {
                for (; n >= values[i]; n -= values[i]) {
                    roman.append(digits[i]);
                }
            }
            return "upperRoman".equals(format) ? roman.toString().toUpperCase() : roman.toString();
        }
        // "none" hides the number; decimal and any other format give plain digits.
        return "none".equals(format) ? "" : String.valueOf(n);
    }

    /**
     * The body's blocks, split into sections: a paragraph whose properties hold a w:sectPr ends
     * its section, and the body's own w:sectPr is the last section's.
     */
    private void readBody(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Skips everything up to w:body.
        while (parser.next() != XmlPullParser.END_DOCUMENT && !isStart(parser, "body")) {
        }
        ArrayList blocks = new ArrayList();
        // Used for the last section when the body has no w:sectPr of its own.
        PageDescriptor last = new PageDescriptor();
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            if (isStart(parser, "sectPr")) {
                last = PageDescriptor.read(parser, W);
            } else {
                // readBlock hands back a new list after a paragraph closes a section, so later
                // blocks go to the next section.
                blocks = readBlock(parser, blocks);
            }
        }
        // The blocks after the last paragraph that closed a section, with the body's section
        // properties.
        model.addSection(blocks, last);
    }

    /** Reads one block element into blocks; returns the list the next blocks go to. */
    private ArrayList readBlock(XmlPullParser parser, ArrayList blocks) throws XmlPullParserException, IOException {
        if (isStart(parser, "p")) {
            // Paragraphs inside a text box move their own shapes out through their own readBlock
            // calls, so only this paragraph's text boxes remain past first.
            int first = shapes.size();
            Paragraph p = readParagraph(parser);
            blocks.add(p);
            // Clearing the subList view removes them from shapes, leaving it as it was before this
            // paragraph.
            List own = shapes.subList(first, shapes.size());
            blocks.addAll(own);
            own.clear();
            // The section takes the blocks up to and including this paragraph and its text boxes.
            if (p.getProperties() != null && p.getProperties().getSection() != null) {
                model.addSection(blocks, p.getProperties().getSection());
                return new ArrayList();
            }
        } else if (isStart(parser, "tbl")) {
            blocks.add(readTable(parser));
        } else if (isStart(parser, "sdt") || isStart(parser, "sdtContent") || isStart(parser, "customXml")) {
            int depth = parser.getDepth();
            while (nextChild(parser, depth)) {
                blocks = readBlock(parser, blocks);
            }
        }
        return blocks;
    }

    /** A table: its rows (w:tr, read as TableRow elements) and the columns of its grid. */
    private TableBlock readTable(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList rows = new ArrayList();
        ArrayList grid = new ArrayList();
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            if (isStart(parser, "tblGrid")) {
                int gridDepth = parser.getDepth();
                while (nextChild(parser, gridDepth)) {
                    // Each child of tblGrid counts as a column; its w:w in twips is converted to
                    // pixels, and a missing w counts as 0.
                    grid.add(Integer.valueOf(UnitConverter.twipsToPixels(number(parser, W, "w", 0))));
                }
            } else if (isStart(parser, "tr")) {
                // TableRow reads the row from the parser with the context.
                TableRow row = new TableRow(parser, context);
                row.init();
                rows.add(row);
            }
        }
        // The width is the sum of the columns: columns of 100 and 150 give 250.
        int[] columns = new int[grid.size()];
        int width = 0;
        for (int i = 0; i < columns.length; i++) {
            columns[i] = ((Integer) grid.get(i)).intValue();
            width += columns[i];
        }
        TableProperties properties = new TableProperties(width, columns);
        // Every row shares one TableProperties, set only after all children are read so the grid
        // is known.
        for (int i = 0; i < rows.size(); i++) {
            ((TableRow) rows.get(i)).setTableProperties(properties);
        }
        return new TableBlock(rows, properties);
    }

    /** The element of a table row that the parser stands on: a cell, or null for any other. */
    XmlElement readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Only w:tc makes a cell; other children of the row, such as w:trPr, give null.
        if (!isStart(parser, "tc")) {
            return null;
        }
        TableCell cell = new TableCell();
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            if (isStart(parser, "tcPr")) {
                int propertiesDepth = parser.getDepth();
                while (nextChild(parser, propertiesDepth)) {
                    String val = parser.getAttributeValue(W, "val");
                    if (isStart(parser, "gridSpan")) {
                        cell.columnSpan = Integer.parseInt(val);
                    } else if (isStart(parser, "vMerge")) {
                        // A vMerge with no w:val means "continue"; any given value is kept as
                        // written.
                        cell.verticalMerge = val == null ? "continue" : val;
                    } else if (isStart(parser, "shd") && !"auto".equals(parser.getAttributeValue(W, "fill"))) {
                        cell.backgroundColor = ParagraphSpanBuilder.swapColorChannels(
                                ColorParser.parseColor(parser.getAttributeValue(W, "fill")));
                    } else if (isStart(parser, "vAlign")) {
                        // center gives 1, bottom gives 2, and anything else, including a missing
                        // value, gives 0.
                        cell.verticalAlignment = "center".equals(val) ? 1 : "bottom".equals(val) ? 2 : 0;
                    }
                }
            } else {
                // The returned list is ignored; the cell keeps its own block list.
                readBlock(parser, cell.getBlocks());
            }
        }
        return cell;
    }

    private Paragraph readParagraph(XmlPullParser parser) throws XmlPullParserException, IOException {
        XParagraphProperties properties = null;
        ArrayList runs = new ArrayList();
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            if (isStart(parser, "pPr")) {
                properties = XParagraphProperties.read(parser, W);
            } else {
                // readRuns ignores elements it does not know, and nextChild then skips their
                // content.
                readRuns(parser, runs);
            }
        }
        // Direct over the style chain over the defaults, used only to find the list mark; a
        // paragraph without pPr stays null and gets no mark.
        XParagraphProperties resolved = properties;
        if (properties != null) {
            String style = properties.getStyleName();
            // A paragraph with no style id uses the document's default paragraph style.
            resolved = session.resolveParagraphProperties(properties,
                    style == null ? session.getDefaultParagraphStyleName() : style);
        }
        // numberItem runs here in reading order, so list counters advance in document order.
        Paragraph p = new Paragraph(properties, numberItem(resolved), sourceOffset);
        p.getRuns().addAll(runs);
        // If this paragraph's last index is 41, the next one starts at 42.
        sourceOffset = p.getLastSourceCharIndex() + 1;
        return p;
    }

    /** Reads a run, or the runs inside an element that holds runs. */
    private void readRuns(XmlPullParser parser, List runs) throws XmlPullParserException, IOException {
        if (isStart(parser, "r")) {
            readRun(parser, runs);
            return;
        }
        int depth = parser.getDepth();
        if (isStart(parser, "hyperlink")) {
            // Only r:id is read; a hyperlink with no r:id gets a null target.
            String id = parser.getAttributeValue(R, "id");
            // Saved and restored so a nested hyperlink does not leak past its end.
            Hyperlink outer = hyperlink;
            hyperlink = new Hyperlink(-1, id == null ? null : (String) relationships.get(id));
            while (nextChild(parser, depth)) {
                readRuns(parser, runs);
            }
            hyperlink = outer;
            return;
        }
        if (isStart(parser, "fldSimple")) {
            // A simple field is separated at once, so every run inside it is marked as its result;
            // it leaves openFields at its end but stays in fields.
            OpenField field = openField();
            field.instruction.append(parser.getAttributeValue(W, "instr"));
            separate(field);
            while (nextChild(parser, depth)) {
                readRuns(parser, runs);
            }
            openFields.remove(field);
            return;
        }
        // Inserted text is kept; an element not listed here, such as w:del, is passed over with
        // its content.
        for (int i = 0; i < RUN_CONTAINERS.length; i++) {
            if (isStart(parser, RUN_CONTAINERS[i])) {
                while (nextChild(parser, depth)) {
                    readRuns(parser, runs);
                }
                return;
            }
        }
    }

    /** A field begins: it is nested in the field open at the time, if any. */
    private OpenField openField() {
        OpenField outer = innermostField();
        OpenField field = new OpenField(fields.size(), outer == null ? null : (Field) fields.get(outer.index));
        // Reserves the slot now so a field's index follows begin order; separate fills it.
        fields.add(null);
        openFields.add(field);
        return field;
    }

    /** The innermost field open now, or null. */
    private OpenField innermostField() {
        return openFields.isEmpty() ? null : (OpenField) openFields.get(openFields.size() - 1);
    }

    /** The field's instruction is whole: its result follows. */
    private void separate(OpenField field) {
        // The Field takes the instruction as it stands at this point.
        fields.set(field.index, new Field(field.instruction.toString(), field.parent));
        field.separated = true;
    }

    /** The mark of the text read now: the hyperlink it is in, else the field whose result it is. */
    private Object mark() {
        // A hyperlink mark takes precedence over a field mark.
        if (hyperlink != null) {
            return hyperlink;
        }
        OpenField field = innermostField();
        // Text of a field still in its instruction part gets no mark.
        return field != null && field.separated ? field.ref : null;
    }

    /**
     * A w:r becomes one Run per piece: a tab starts a new piece, and a page break and an image are
     * pieces of their own. Line breaks and carriage returns are newlines in the text. A field's
     * characters (w:fldChar) and instruction (w:instrText) open, separate and close fields.
     */
    private void readRun(XmlPullParser parser, List runs) throws XmlPullParserException, IOException {
        XCharacterProperties properties = null;
        StringBuilder text = new StringBuilder();
        boolean tab = false;
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            String name = parser.getName();
            // Elements outside the w namespace are skipped with their content.
            if (!W.equals(parser.getNamespace())) {
                continue;
            }
            if ("rPr".equals(name)) {
                properties = XCharacterProperties.read(parser, W);
            } else if ("t".equals(name)) {
                text.append(parser.nextText());
            } else if ("instrText".equals(name)) {
                // Instruction text with no open field is dropped.
                String instruction = parser.nextText();
                OpenField field = innermostField();
                if (field != null) {
                    field.instruction.append(instruction);
                }
            } else if ("tab".equals(name)) {
                // Text before the tab is flushed with the previous tab flag, and the text after it
                // starts a tab run: "a<tab/>b" gives run "a", then run "b" flagged as a tab. Two
                // tabs in a row give a tab run with empty text.
                addPiece(runs, properties, text, tab, mark());
                tab = true;
            } else if ("br".equals(name) && "page".equals(parser.getAttributeValue(W, "type"))) {
                addPiece(runs, properties, text, tab, mark());
                tab = false;
                // A text-less Run with the fourth flag set, which only page breaks set.
                runs.add(new Run(properties, null, false, true, null));
            } else if ("br".equals(name) || "cr".equals(name)) {
                // Every other w:br type, and w:cr, become a newline inside the current piece.
                text.append('\n');
            } else if ("noBreakHyphen".equals(name)) {
                text.append('-');
            } else if ("fldChar".equals(name) || "drawing".equals(name) || "pict".equals(name)) {
                // Text before a field character or shape is flushed first, so it keeps the mark
                // that applied before the field state changes.
                addPiece(runs, properties, text, tab, mark());
                tab = false;
                if ("drawing".equals(name) || "pict".equals(name)) {
                    readShape(parser, runs, properties);
                } else {
                    String type = parser.getAttributeValue(W, "fldCharType");
                    OpenField field = innermostField();
                    if ("begin".equals(type)) {
                        openField();
                    } else if (field != null && "separate".equals(type)) {
                        separate(field);
                    } else if (field != null && "end".equals(type)) {
                        // A field ended without a separate still gets its Field before it is
                        // removed from the stack.
                        if (!field.separated) {
                            separate(field);
                        }
                        openFields.remove(field);
                    }
                }
            }
        }
        // Flushes whatever text remains at the end of the run.
        addPiece(runs, properties, text, tab, mark());
    }

    /** Adds the text read as a run, if any, or a tab's run, and empties it; DocReader adds its pieces here too. */
    static void addPiece(List runs, XCharacterProperties properties, StringBuilder text, boolean tab, Object mark) {
        // An empty piece that is not a tab adds nothing, but the buffer is still cleared.
        if (tab || text.length() > 0) {
            runs.add(new Run(properties, text.toString(), tab, false, mark));
        }
        text.setLength(0);
    }

    /**
     * A drawing or VML shape: its picture becomes an image run, sized by its extent (in points,
     * -1 each when the shape gives none); the blocks of its text box follow the paragraph.
     */
    private void readShape(XmlPullParser parser, List runs, XCharacterProperties properties)
            throws XmlPullParserException, IOException {
        int width = -1;
        int height = -1;
        String image = null;
        int depth = parser.getDepth();
        // readBlock inside txbxContent leaves the parser on that element's end tag, so the search
        // goes on after the text box.
        while (nextDescendant(parser, depth)) {
            String ns = parser.getNamespace();
            String name = parser.getName();
            if (PLACEMENT.equals(ns) && "extent".equals(name)) {
                // cx and cy are EMUs parsed as long; the quotient is truncated to whole points.
                width = (int) (Long.parseLong(parser.getAttributeValue(null, "cx")) / EMU_PER_POINT);
                height = (int) (Long.parseLong(parser.getAttributeValue(null, "cy")) / EMU_PER_POINT);
            } else if (DRAWING.equals(ns) && "blip".equals(name)) {
                // When a shape holds both a blip and a VML imagedata, the last one read wins.
                image = parser.getAttributeValue(R, "embed");
            } else if (VML.equals(ns) && "imagedata".equals(name)) {
                image = parser.getAttributeValue(R, "id");
            } else if (isStart(parser, "txbxContent")) {
                // The text box's blocks are held in a TableCell and queued in shapes, so readBlock
                // places it after the paragraph.
                TableCell box = new TableCell();
                int boxDepth = parser.getDepth();
                while (nextChild(parser, boxDepth)) {
                    readBlock(parser, box.getBlocks());
                }
                shapes.add(box);
            }
        }
        if (image != null) {
            // Resolved through the relationships of the part being read; a missing target or part
            // gives null data, but the run is still added and takes the next image number.
            String target = (String) relationships.get(image);
            byte[] data = target == null ? null : (byte[]) parts.get(partName(target));
            runs.add(new ImageRun(properties, new ImageInfo(data, width, height, imageCount++), new CustomSpan()));
        }
    }
}
