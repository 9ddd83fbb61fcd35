package unnamed;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a Word 97-2003 document (.doc, .dot) with HWPF into a DocumentHolder, as DocxReader does a
 * .docx: its paragraphs with their alignment and indents, their character runs with bold, italic,
 * underline, size, colour and font name, and its tables, cell by cell in order. The document is one
 * section on the default page.
 */
public class DocReader {
    /** HWPF's justification codes, in the model's names. */
    private static final String[] ALIGNMENTS = {"left", "center", "right", "both"};

    private final DocumentModel model = new DocumentModel();
    private int sourceOffset;
    /** For each field open at this point of the text: true while its instruction is read, false in its result. */
    private final ArrayList fields = new ArrayList();

    public static DocumentHolder read(InputStream in) throws IOException {
        DocReader reader = new DocReader();
        try {
            reader.readBody(new HWPFDocument(in).getRange());
        } catch (RuntimeException e) {
            throw (IOException) new IOException("Malformed document: " + e).initCause(e);
        }
        return new DocumentHolder(new DocumentSession(), new FontTable(new ArrayList()), reader.model,
                new ArrayList(), new ArrayList());
    }

    /**
     * The paragraphs of the main text, with the paragraphs of a table gathered into its cells: a
     * cell's last paragraph ends with a cell mark (7), and the paragraph of a row's end mark closes
     * the row. A table inside a cell stays paragraphs of that cell. Cells share a row's width
     * equally, the table being as wide as the page's text.
     */
    private void readBody(Range range) {
        PageDescriptor page = new PageDescriptor();
        int width = UnitConverter.twipsToPixels(page.getWidth() - page.getLeftMargin() - page.getRightMargin());
        ArrayList blocks = new ArrayList();
        TableProperties table = null;
        ArrayList rows = null;
        TableRow row = null;
        TableCell cell = null;
        for (int i = 0; i < range.numParagraphs(); i++) {
            org.apache.poi.hwpf.usermodel.Paragraph source = range.getParagraph(i);
            if (!source.isInTable()) {
                rows = null;
                blocks.add(readParagraph(source));
                continue;
            }
            if (rows == null) {
                rows = new ArrayList();
                table = new TableProperties(width, new int[0]);
                blocks.add(new TableBlock(rows, table));
                row = new TableRow(null);
                cell = new TableCell();
            }
            if (source.isTableRowEnd()) {
                if (source.getTableLevel() < 2) {
                    row.init();
                    row.setTableProperties(table);
                    rows.add(row);
                    row = new TableRow(null);
                }
            } else {
                cell.getBlocks().add(readParagraph(source));
                if (source.text().endsWith("\u0007")) {
                    row.addChild(cell);
                    cell = new TableCell();
                }
            }
        }
        model.addSection(blocks, page);
    }

    private Paragraph readParagraph(org.apache.poi.hwpf.usermodel.Paragraph source) {
        XParagraphProperties properties = new XParagraphProperties();
        properties.setAlignment(ALIGNMENTS[Math.min(3, source.getJustification())]);
        properties.setIndentationProperties(new IndentationProperties(source.getIndentFromLeft(),
                source.getIndentFromRight(), source.getFirstLineIndent()));
        Paragraph p = new Paragraph(properties, null, sourceOffset);
        for (int i = 0; i < source.numCharacterRuns(); i++) {
            readRun(source.getCharacterRun(i), p.getRuns());
        }
        sourceOffset = p.getLastSourceCharIndex() + 1;
        return p;
    }

    /**
     * A character run becomes one Run per piece, as in DocxReader: a tab starts a new piece and a
     * page break is a piece of its own; a line break (11) is a newline. A field's instruction
     * (from its begin mark, 19, to its separator, 20) is left out and its result kept; the
     * paragraph and cell marks and the other control characters are not text.
     */
    private void readRun(CharacterRun source, List runs) {
        XCharacterProperties properties = new XCharacterProperties();
        properties.setBooleanBold(source.isBold());
        properties.setBooleanItalic(source.isItalic());
        properties.setStringUnderline(source.getUnderlineCode() == 0 ? null : "single");
        properties.setFloatFontSize(source.getFontSize());
        // Word's colour index n (1 to 16) is the n-th named colour; 0 is automatic
        int color = source.getColor();
        properties.setStringFontColor(color > 0 && color <= ColorParser.NAMES.length ? ColorParser.NAMES[color - 1] : null);
        properties.setStringFontName(source.getFontName());
        String text = source.text();
        StringBuilder piece = new StringBuilder();
        boolean tab = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 19) {
                fields.add(Boolean.TRUE);
            } else if (c == 20 && !fields.isEmpty()) {
                fields.set(fields.size() - 1, Boolean.FALSE);
            } else if (c == 21 && !fields.isEmpty()) {
                fields.remove(fields.size() - 1);
            } else if (fields.contains(Boolean.TRUE)) {
                continue;
            } else if (c == '\t' || c == 12) {
                DocxReader.addPiece(runs, properties, piece, tab, null);
                tab = c == '\t';
                if (c == 12) {
                    runs.add(new Run(properties, null, false, true, null));
                }
            } else if (c == 11) {
                piece.append('\n');
            } else if (c == 30) {
                piece.append('-');
            } else if (c >= ' ') {
                piece.append(c);
            }
        }
        DocxReader.addPiece(runs, properties, piece, tab, null);
    }
}
