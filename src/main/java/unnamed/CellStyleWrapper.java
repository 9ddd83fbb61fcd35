package unnamed;

import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.FontRecord;

/**
 * This is a bridge class to the ExtendedFormatRecord(XF Record)
 * 
 * This just wraps the ExtendedFormatRecord do all the work. Fetches fontinfo etc from the associated ExtendedFormatRecord.
 */
public class CellStyleWrapper implements CellStyle {

    /**
     * The palette of this wrapper's own workbook, which getFillColor resolves against.
     */
    private IndexedColorProvider colorProvider = null;

    /**
     * Creates a wrapper given the parent record and the index of the style.
     * 
     * @param styleIndex
     *            index of the style
     * @param xf
     *            the extended record
     * @param workbookobject
     *            the workbook
     */
    protected CellStyleWrapper(short styleIndex, ExtendedFormatRecord xf, SheetWorkbook workbookobject) {
        this(styleIndex, xf, workbookobject.getRecords());
    }

    /**
     * Creates a wrapper given the parent record and the index of the style.
     * 
     * @param styleIndex
     *            index of the style
     * @param xf
     *            the extendedrecord
     * @param parentWorkbook
     *            the workbook
     */
    protected CellStyleWrapper(short styleIndex, ExtendedFormatRecord xf, WorkbookRecords parentWorkbook) {
        this.parentWorkbook = parentWorkbook;
        this.styleIndex = styleIndex;
        this.formatRecord = xf;
        colorProvider = new PaletteColorProvider(parentWorkbook.getPaletteRecord());
    }

    /** Contains the low level formatting information */
    private ExtendedFormatRecord formatRecord = null;

    /** The style index */
    private short styleIndex = 0;

    /** The parent workbook object. */
    private WorkbookRecords parentWorkbook  = null;

    /**
     * Packs the alpha, red, green and blue components into an int.
     */
    public static int toArgb(int alpha, int red, int green, int blue) {
        // Components are OR'd unmasked, so each must be in 0..255. Example: toArgb(0xFF, 0x12,
        // 0x34, 0x56) = 0xFF123456.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Normalize the fill values. This is to ensure that settings like fill background and fill foreground are normalized to use values that Excel would accept.
     */
    private void normalizeFill() {
        // Keeps 64 and 65 paired. A foreground of 64 forces background 65, and a background of 65
        // with any other foreground becomes 64. setFillBackground re-enters here, and the second
        // pass finds the pair settled and stops.
        if (formatRecord.getFillForeground() == 64) {
            if (formatRecord.getFillBackground() != 65) {
                setFillBackground((short) 65);
            }
        } else if (formatRecord.getFillBackground() == 65) {
            if (formatRecord.getFillForeground() != 64) {
                setFillBackground((short) 64);
            }
        }
    }

    /**
     * Get the cellcolor from the numeric code
     * 
     * @param colorNumber
     *            number
     * @param defaultColor
     *            the default color to use, if none is available
     * 
     * @return cellcolor, encoded in an int
     * 
     */
    @Override
    public int getCellColor(LayoutPackage parentLayout, short colorNumber, int defaultColor, boolean isForegroundColor) {

        // For foreground lookups, 64 returns the caller's default and 0 returns 0x00 (transparent)
        // without consulting the palette. Unknown palette entries fall back to defaultColor.
        if (colorNumber == 64 && isForegroundColor) {
            return defaultColor;
        } else if (colorNumber == 0 && isForegroundColor) {
            return 0x00;
        } else {

            PaletteColor clr = parentLayout.getPalette().getColor(colorNumber);
            if (clr != null) {
                short[] rgb = clr.getComponents();
                // Masking with 0xFF stops a negative short from spreading into the higher bytes.
                // Example: rgb {255, 128, 0} gives 0xFFFF8000.
                return toArgb(0xFF, rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
            }
            return defaultColor;
        }
    }

    /**
     * Get the cellcolor from the numeric code
     * 
     * @param colorNumber
     *            the color number.
     * @param defaultColor
     *            the default color to use, if none is available
     * 
     * @return cellcolor, encoded in an int
     * 
     */
    @Override
    public int getCellColor(short colorNumber, int defaultColor, LayoutPackage parentLayout) {

        // Here only 64 means the default. Colour 0 goes through the palette like any other number.
        if (colorNumber == 64) {
            return defaultColor;
        } else {

            PaletteColor clr = parentLayout.getPalette().getColor(colorNumber);
            if (clr != null) {
                short[] rgb = clr.getComponents();
                return toArgb(0xFF, rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
            }
            return defaultColor;
        }
    }

    /**
     * Get font to wrap
     * 
     * @param parentLayout
     *            the layout to be used to retrieve the font.
     * @return font to wrap
     */
    @Override
    public CellFont getFont(LayoutPackage parentLayout) {
        return parentLayout.getFont(getFontIndex());
    }

    /**
     * Get current format string
     * 
     * @param workbook
     *            the workbook.
     * @return format string
     */
    public String getFormatString(WorkbookRecords workbook) {
        FormatTable bFormat = new FormatTable(workbook);
        // Format index -1 reads as "General" without a lookup. A new FormatTable is built on every
        // call.
        return (getFormatIndex() == -1) ? "General" : bFormat.getFormat(getFormatIndex());
    }

    /**
     * Get index to cell style
     * 
     * @return index to cell style
     */
    public short getStyleIndex() {
        return styleIndex;
    }

    /**
     * Clone the style information from another CellStyle into this one. The Cell Style <b>within this workbook</b> will be changed as a result of this call.<br/>
     * The old CellStyle this cell used to use is unchanged, and should be discarded if no longer needed.<br/> While not deleted, the old CellStyle in this workbook will be orphaned.
     * 
     * @param srcStyle
     *            the CellStyle to get the data from.
     */
    public void copyFrom(CellStyleWrapper srcStyle) {
        // The XF record is cloned first. Across workbooks its format and font indexes point into
        // the source's tables, so both are replaced below with indexes valid in this workbook.
        this.formatRecord.cloneStyleFrom(srcStyle.formatRecord);
        if (parentWorkbook != srcStyle.parentWorkbook) {
            // Different workbook to where this style came from
            // This becomes a bit nasty, as we need to try and
            // translate certain aspects between the two

            // Of these, there are really two we can deal with
            this.setFormatIndex(parentWorkbook.getFormatIndex(srcStyle.getFormatString()));

            // A new font record is always created here, even if an identical one exists.
            FontRecord fontRecord = parentWorkbook.createFontRecord();
            FontRecord srcFontRecord = srcStyle.parentWorkbook.getFontRecord(srcStyle.getFontIndex());
            fontRecord.cloneStyleFrom(srcFontRecord);
            CellFont font = new RecordFont((short) parentWorkbook.getFontIndex(fontRecord), fontRecord);
            setFont(font);
        }
    }

    /**
     * Very quickly and efficiently checks whether this CellStyle belongs to the workbook supplied.
     * 
     * @param wb
     *            the workbook to check against
     * 
     * @throws IllegalArgumentException
     *             if this CellStyle doesn't belong to the supplied workbook
     */
    public void checkWorkbook(SheetWorkbook wb) {
        // Compares the record sets by reference, not by content.
        if (wb.getRecords() != this.parentWorkbook) {
            throw new IllegalArgumentException("This Style does not belong to the supplied Workbook. "
                    + "Are you trying to assign a style from one workbook to the cell of a differnt workbook?");
        }
    }

    /**
     * Set the font for this style
     * 
     * @param font
     *            a font object found in the workbook
     */
    @Override
    public void setFont(CellFont font) {
        // The font must be a RecordFont, or the cast throws.
        formatRecord.setIndentNotParentFont(true);
        short fontindex = ((RecordFont) font).getIndex();
        formatRecord.setFontIndex(fontindex);
    }

    /**
     * Set the format index to which built-in (or extended) format to use
     * 
     * @param fmt
     *            format
     */
    public void setFormatIndex(short fmt) {
        formatRecord.setFormatIndex(fmt);
    }

    /**
     * Get the format index.
     * 
     * @return format index
     */
    @Override
    public short getFormatIndex() {
        return formatRecord.getFormatIndex();
    }

    /**
     * Sets an additional fill pattern
     * 
     * @param s
     *            fill pattern
     */
    public void setAdtlFillPattern(short s) {
        formatRecord.setAdtlFillPattern(s);
    }

    /**
     * Get the format string for this style
     * 
     * @return format string
     */
    @Override
    public String getFormatString() {
        return getFormatString(parentWorkbook);
    }

    /**
     * Sets the color to be used for the background of cell pattern style
     * 
     * @param fg
     *            fillbackground
     */
    public void setFillBackground(short fg) {
        formatRecord.setFillBackground(fg);
        // Normalization runs after every fill setter, so the 64/65 pairing holds after each call.
        normalizeFill();
    }

    /**
     * Get the font index
     * 
     * @return font index
     */
    public short getFontIndex() {
        return formatRecord.getFontIndex();
    }

    /**
     * Sets the color to be used for the foreground of cell pattern style
     * 
     * @param fg
     *            fill foreground
     */
    public void setFillForeground(short fg) {
        formatRecord.setFillForeground(fg);
        normalizeFill();
    }

    /**
     * Get the horizontal alignment for the style
     * 
     * @return align constant
     */
    @Override
    public short getAlignment() {
        return formatRecord.getAlignment();
    }

    /**
     * Test the equivalence of two cell styles
     * 
     * @return whether both styles are equal
     */
    @Override
    public boolean equals(Object o) {
        // Equality uses only formatRecord and styleIndex, the same two fields as hashCode, so
        // equal wrappers hash alike. The workbook is not compared.
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (o instanceof CellStyleWrapper) {
            CellStyleWrapper cf = (CellStyleWrapper) o;
            if (formatRecord == null) {
                if (cf.formatRecord != null) {
                    return false;
                }
            } else {
                if (!formatRecord.equals(cf.formatRecord)) {
                    return false;
                }
            }

            return styleIndex == cf.styleIndex;
        }
        return false;
    }

    /**
     * Get whether the style wraps text or not
     * 
     * @return wrap text
     */
    @Override
    public boolean getWrapText() {
        return formatRecord.getWrapText();
    }

    /**
     * Get the vertical alignment for the style
     * 
     * @return vertical alignment
     */
    @Override
    public short getVerticalAlignment() {
        return formatRecord.getVerticalAlignment();
    }

    /**
     * Get the indent for the style
     * 
     * @return indent
     */
    @Override
    public short getIndent() {
        return formatRecord.getIndent();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((formatRecord == null) ? 0 : formatRecord.hashCode());
        result = prime * result + styleIndex;
        return result;
    }

    /**
     * Get the style for the cell left location
     * 
     * @return left border style
     */
    @Override
    public short getBorderLeft() {
        return formatRecord.getBorderLeft();
    }

    /**
     * Get the style for the cell right location
     * 
     * @return right border style
     */
    @Override
    public short getBorderRight() {
        return formatRecord.getBorderRight();
    }

    /**
     * Get the style for the top cell location
     * 
     * @return border style
     */
    @Override
    public short getBorderTop() {
        return formatRecord.getBorderTop();
    }

    /**
     * Get the style for the cell bottom location
     * 
     * @return bottom border style
     */
    @Override
    public short getBorderBottom() {
        return formatRecord.getBorderBottom();
    }

    /**
     * Get the index for left border color palette
     * 
     * @return border index
     */
    @Override
    public short getLeftBorderPaletteIdx() {
        return formatRecord.getLeftBorderPaletteIdx();
    }

    /**
     * Get the index for right border color palette
     * 
     * @return border index
     */
    @Override
    public short getRightBorderPaletteIdx() {
        return formatRecord.getRightBorderPaletteIdx();
    }

    /**
     * Get the index for top border color palette
     * 
     * @return border index
     */
    @Override
    public short getTopBorderPaletteIdx() {
        return formatRecord.getTopBorderPaletteIdx();
    }

    /**
     * Get the index for bottom border color palette
     * 
     * @return border index
     */
    @Override
    public short getBottomBorderPaletteIdx() {
        return formatRecord.getBottomBorderPaletteIdx();
    }

    /**
     * The additional fill
     * 
     * @return short
     */
    @Override
    public short getAdtlFillPattern() {
        return formatRecord.getAdtlFillPattern();
    }

    /**
     * Get the fill background color index.
     * 
     * @return fill background color
     */
    public short getFillBackgroundColor() {
        short result = formatRecord.getFillBackground();
        // A stored 65 is reported as 64, the background value normalizeFill pairs with foreground
        // 64.
        return result == 65 ? (short) 64 : result;
    }

    /**
     * Get the fill foreground color
     * 
     * @return fill foreground color
     */
    @Override
    public short getFillForegroundColor() {
        return formatRecord.getFillForeground();
    }

    @Override
    public short[] getCustomColor() {
        return null;
    }

    /**
     * Whether the style should apply left border format
     * 
     * @return format
     */
    @Override
    public boolean hasLeftBorder() {
        // A border style of 0 means no border. Any other value counts as present.
        return getBorderLeft() != 0;
    }

    /**
     * Whether the style should apply right border format
     * 
     * @return format
     */
    @Override
    public boolean hasRightBorder() {
        return getBorderRight() != 0;
    }

    /**
     * Whether the style should apply top border format
     * 
     * @return format
     */
    @Override
    public boolean hasTopBorder() {
        return getBorderTop() != 0;
    }

    /**
     * Whether the style should apply bottom border format
     * 
     * @return format
     */
    @Override
    public boolean hasBottomBorder() {
        return getBorderBottom() != 0;
    }

    /**
     * Gets the fill color: the foreground color for a solid fill, else the background color.
     * 
     * @return the fill color
     */
    @Override
    public PaletteColor getFillColor() {
        short colorIndex;
        // Pattern 1 takes the foreground colour and every other pattern the background. Both go
        // through the workbook's colorProvider.
        if (getAdtlFillPattern() == 1) {
            colorIndex = getFillForegroundColor();

        } else {
            colorIndex = getFillBackgroundColor();
        }
        return colorProvider.getColor(colorIndex);
    }

}
