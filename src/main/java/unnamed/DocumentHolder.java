package unnamed;

import java.util.ArrayList;

/**
 * A document as read: its styles, fonts, sections with their blocks, and fields.
 */
public class DocumentHolder {
    private final DocumentSession styles;
    private final FontTable fontTable;
    private final DocumentModel documentModel;
    private final FieldResolver fieldResolver;
    private final ArrayList listLevels;

    public DocumentHolder(DocumentSession styles, FontTable fontTable, DocumentModel documentModel, ArrayList fields,
            ArrayList listLevels) {
        this.styles = styles;
        this.fontTable = fontTable;
        this.documentModel = documentModel;
        this.fieldResolver = new FieldResolver(fields);
        this.listLevels = listLevels;
    }

    public DocumentSession getStyles() {
        return styles;
    }

    public FontTable getFontTable() {
        return fontTable;
    }

    public DocumentModel getDocumentModel() {
        return documentModel;
    }

    public FieldResolver getFieldResolver() {
        return fieldResolver;
    }

    /** A level of a list of the numbering part, by its index there; null for -1. */
    public ListLevel getListLevel(int index) {
        return index >= 0 && index < listLevels.size() ? (ListLevel) listLevels.get(index) : null;
    }

    /**
     * The font of text whose properties name none: the first font of the font table, or -1 (the
     * caller's fallback) when the table is empty. The same for each kind of character.
     */
    public int getDefaultFontIndex() {
        return fontTable.size() > 0 ? 0 : -1;
    }

    public int getDefaultFeFontIndex() {
        return getDefaultFontIndex();
    }

    public int getDefaultOtherFontIndex() {
        return getDefaultFontIndex();
    }
}
