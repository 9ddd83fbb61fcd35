package unnamed;

import android.util.Xml;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a .docx (a zip of XML parts) into a DocumentHolder: the styles and document defaults
 * (word/styles.xml), the font table (word/fontTable.xml) and the paragraphs and sections of the
 * document part (word/document.xml).
 */
public class DocxReader {
    static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    /** Elements inside a paragraph whose runs belong to the paragraph's text. */
    private static final String[] RUN_CONTAINERS = {"hyperlink", "ins", "smartTag", "fldSimple", "sdt",
            "sdtContent", "customXml"};

    private int sourceOffset;

    public static DocumentHolder read(InputStream in) throws IOException {
        HashMap parts = new HashMap();
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if (entry.getName().startsWith("word/") && entry.getName().endsWith(".xml")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                parts.put(entry.getName(), out.toByteArray());
            }
        }
        byte[] document = (byte[]) parts.get("word/document.xml");
        if (document == null) {
            throw new IOException("No word/document.xml: not a Word document");
        }
        try {
            DocumentSession session = new DocumentSession();
            byte[] styles = (byte[]) parts.get("word/styles.xml");
            if (styles != null) {
                readStyles(open(styles), session);
            }
            ArrayList fonts = new ArrayList();
            byte[] fontTable = (byte[]) parts.get("word/fontTable.xml");
            if (fontTable != null) {
                XmlPullParser parser = open(fontTable);
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (isStart(parser, "font")) {
                        fonts.add(parser.getAttributeValue(W, "name"));
                    }
                }
            }
            DocumentModel model = new DocxReader().readBody(open(document));
            return new DocumentHolder(session, new FontTable(fonts), model);
        } catch (XmlPullParserException e) {
            throw (IOException) new IOException("Malformed document: " + e.getMessage()).initCause(e);
        } catch (RuntimeException e) {
            throw (IOException) new IOException("Malformed document: " + e).initCause(e);
        }
    }

    private static XmlPullParser open(byte[] part) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(part), null);
        return parser;
    }

    private static boolean isStart(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG && name.equals(parser.getName())
                && W.equals(parser.getNamespace());
    }

    /** Moves the parser on to the next element inside the one at depth; false at that one's end. */
    private static boolean nextChild(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                return true;
            }
        }
        return false;
    }

    private static void readStyles(XmlPullParser parser, DocumentSession session)
            throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (isStart(parser, "rPrDefault") || isStart(parser, "pPrDefault")) {
                boolean character = "rPrDefault".equals(parser.getName());
                int depth = parser.getDepth();
                while (nextChild(parser, depth)) {
                    if (character && isStart(parser, "rPr")) {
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
                session.addStyle(new Style(id, type, basedOn, link, "1".equals(isDefault) || "true".equals(isDefault),
                        pPr, rPr));
            }
        }
    }

    /**
     * The body's blocks, split into sections: a paragraph whose properties hold a w:sectPr ends
     * its section, and the body's own w:sectPr is the last section's.
     */
    private DocumentModel readBody(XmlPullParser parser) throws XmlPullParserException, IOException {
        DocumentModel model = new DocumentModel();
        while (parser.next() != XmlPullParser.END_DOCUMENT && !isStart(parser, "body")) {
        }
        ArrayList blocks = new ArrayList();
        PageDescriptor last = new PageDescriptor();
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            if (isStart(parser, "sectPr")) {
                last = PageDescriptor.read(parser, W);
            } else {
                blocks = readBlock(parser, blocks, model);
            }
        }
        model.addSection(blocks, last);
        return model;
    }

    /** Reads one block element into blocks; returns the list the next blocks go to. */
    private ArrayList readBlock(XmlPullParser parser, ArrayList blocks, DocumentModel model)
            throws XmlPullParserException, IOException {
        if (isStart(parser, "p")) {
            Paragraph p = readParagraph(parser);
            blocks.add(p);
            if (p.getProperties() != null && p.getProperties().getSection() != null) {
                model.addSection(blocks, p.getProperties().getSection());
                return new ArrayList();
            }
        } else if (isStart(parser, "sdt") || isStart(parser, "sdtContent") || isStart(parser, "customXml")) {
            int depth = parser.getDepth();
            while (nextChild(parser, depth)) {
                blocks = readBlock(parser, blocks, model);
            }
        }
        return blocks;
    }

    private Paragraph readParagraph(XmlPullParser parser) throws XmlPullParserException, IOException {
        XParagraphProperties properties = null;
        ArrayList runs = new ArrayList();
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            if (isStart(parser, "pPr")) {
                properties = XParagraphProperties.read(parser, W);
            } else {
                readRuns(parser, runs);
            }
        }
        Paragraph p = new Paragraph(properties, null, sourceOffset);
        p.getRuns().addAll(runs);
        sourceOffset = p.getLastSourceCharIndex() + 1;
        return p;
    }

    /** Reads a run, or the runs inside an element that holds runs. */
    private static void readRuns(XmlPullParser parser, List runs) throws XmlPullParserException, IOException {
        if (isStart(parser, "r")) {
            readRun(parser, runs);
            return;
        }
        for (int i = 0; i < RUN_CONTAINERS.length; i++) {
            if (isStart(parser, RUN_CONTAINERS[i])) {
                int depth = parser.getDepth();
                while (nextChild(parser, depth)) {
                    readRuns(parser, runs);
                }
                return;
            }
        }
    }

    /**
     * A w:r becomes one Run per piece: a tab starts a new piece, and a page break is a piece of
     * its own. Line breaks and carriage returns are newlines in the text.
     */
    private static void readRun(XmlPullParser parser, List runs) throws XmlPullParserException, IOException {
        XCharacterProperties properties = null;
        StringBuilder text = new StringBuilder();
        boolean tab = false;
        int depth = parser.getDepth();
        while (nextChild(parser, depth)) {
            String name = parser.getName();
            if (!W.equals(parser.getNamespace())) {
                continue;
            }
            if ("rPr".equals(name)) {
                properties = XCharacterProperties.read(parser, W);
            } else if ("t".equals(name)) {
                text.append(parser.nextText());
            } else if ("tab".equals(name)) {
                addPiece(runs, properties, text, tab);
                text.setLength(0);
                tab = true;
            } else if ("br".equals(name) && "page".equals(parser.getAttributeValue(W, "type"))) {
                addPiece(runs, properties, text, tab);
                text.setLength(0);
                tab = false;
                runs.add(new Run(properties, null, false, true));
            } else if ("br".equals(name) || "cr".equals(name)) {
                text.append('\n');
            } else if ("noBreakHyphen".equals(name)) {
                text.append('-');
            }
        }
        addPiece(runs, properties, text, tab);
    }

    private static void addPiece(List runs, XCharacterProperties properties, StringBuilder text, boolean tab) {
        if (tab || text.length() > 0) {
            runs.add(new Run(properties, text.toString(), tab, false));
        }
    }
}
