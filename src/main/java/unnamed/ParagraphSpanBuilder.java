package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.Patterns;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public class ParagraphSpanBuilder {
    private static final Logger logger = Logger.getLogger(ParagraphSpanBuilder.class);
    private static int fontSizeLimit = 72;
    private static String indentText = "          ";
    // Stands in the text for an inline image.
    public static char placeholderChar = '\u0001';
    public static int defaultLineSpacing = 276;
    private static int prevFontSizeHalf, prevRunStart, prevColor, prevHighlightColor;
    private static float prevFontSize;
    static SpanBuilder builder = new SpanBuilder();
    private static CharacterProperties prevCharStyle;
    private static String prevFontName;
    private static int runStart, colorStart, highlightStart, boldStart, italicStart, underlineStart, strikeStart;
    private static boolean boldActive, italicActive, underlineActive, strikeActive;
    private static Bitmap cachedBadImage = null;

    private static Paint paint = new Paint();

    private ParagraphSpanBuilder() {
    }

    static int swapColorChannels(int color) {
        if (color != -1) {
            color = Color.argb(
                    255,
                    Color.blue(color),
                    Color.green(color),
                    Color.red(color)
            );
        }
        return color;
    }

    private static int layoutImage(Paragraph p, Run run, StyledText para, int rightEdge, Density mDeviceInfo, LayoutContext lc) {
        Bitmap bm = null;
        int bmWidth, bmHeight;
        int widthLimit;
        if (rightEdge <= 0) {
            if (!mDeviceInfo.isFixedLayout()) {
                widthLimit = mDeviceInfo.getScreenWidth() - (getIndentation(getParagraphProperties(p, getDocumentHolder(mDeviceInfo))) + getLeftIndent(p, getDocumentHolder(mDeviceInfo), mDeviceInfo));
            } else {

                if (lc != null) {
                    widthLimit = UnitConverter.twipsToPixels(lc.getWidth() - (lc.getLeftMargin() + lc.getRightMargin()));
                } else {
                    widthLimit = mDeviceInfo.getScreenWidth() - (getIndentation(getParagraphProperties(p, getDocumentHolder(mDeviceInfo))) + getLeftIndent(p, getDocumentHolder(mDeviceInfo), mDeviceInfo));
                }
            }
        } else {
            widthLimit = rightEdge;
        }
        ImageInfo img = run.getImage();

        final int w = img.getWidth();
        final int h = img.getHeight();

        boolean isPxPreset = (w != -1 && h != -1);
        if (!isPxPreset) {

            try {
                bm = ImageLoader.loadBitmap(null, img, 1);
            } catch (Exception e) {
            }


            if (bm == null) {
                bm = getCachedBadImage(mDeviceInfo);
                if (bm == null) {
                    return -1;
                }
            }

            bmWidth = bm.getWidth();
            bmHeight = bm.getHeight();
        } else {
            bmWidth = w;
            bmHeight = h;
        }

        float scaledBmWidth;
        float scaledBmHeight;
        if (isPxPreset) {
            scaledBmWidth = UnitConverter.scalePixels(bmWidth);
        } else {
            scaledBmWidth = bmWidth;
        }
        if (isPxPreset) {
            scaledBmHeight = UnitConverter.scalePixels(bmHeight);
        } else {
            scaledBmHeight = bmHeight;
        }

        float fittedWidth = Math.min(scaledBmWidth, widthLimit);

        final int insertionPoint = para.length();
        para.append(placeholderChar);
        final int endOfImgRun = para.length();

        builder.addImageSpan(para, insertionPoint, endOfImgRun, mDeviceInfo, img, scaledBmWidth, scaledBmHeight, fittedWidth);
        if (run instanceof ImageRun) {
            CustomSpan cs = ((ImageRun) run).getCustomSpan();
            builder.addCustomSpan(para, insertionPoint, endOfImgRun, cs);
        }

        return bmHeight;
    }

    public static int getLeftIndent(Paragraph p, DocumentHolder hld,
                                    Density di) {
        int result = 0;

        XParagraphProperties pprop = getParagraphProperties(p, hld);

        IndentationProperties ind = pprop.getIndentationProperties();

        if (ind != null) {
            result = UnitConverter.twipsToPixels(ind.getLeft());
            if (result == 0) {
                result = UnitConverter.charsToPixels(ind.getLeftChars());
            }
        }

        int indentLimit = di.getIndentLimit();

        if (!di.isFixedLayout()) {
            if (result < -indentLimit) {
                result = -indentLimit;
            }
        }

        return result;
    }

    public static int getSpacingAfter(TableBlock table,
                                       StyleContext style) {
        int result = 0;

        if (table.getPreviousBlock() != null) {
            result = table.getPreviousBlock().getProperties().getSpacingAfter();

            if (table.getPreviousBlock() instanceof Paragraph) {
                result = getParagraphProperties((Paragraph) table.getPreviousBlock(),
                        style.getDocumentHolder()).getSpacingAfter();
            }
        }

        result = UnitConverter.twipsToPixels(result);


        return result;
    }

    private static int getFontSize(CharacterProperties cp, Density mDeviceInfo) {
        float charFontSize = cp.getFloatFontSize();
        int result = ((int) charFontSize / 2);
        if (result == 0)
            result = 11;

        if (!mDeviceInfo.isFixedLayout()) {
            result = Math.min(result, fontSizeLimit);
        }

        return result;
    }

    private static int getIndentation(XParagraphProperties pprop) {
        int result = 0;

        IndentationProperties ind = pprop.getIndentationProperties();

        if (ind != null) {
            if (ind.getHangingFlag() == 0) {
                result = UnitConverter.twipsToPixels(ind.getFirstLine());
                if (result == 0)
                    result = UnitConverter.charsToPixels(ind.getFirstLineChars());
                if (result == 0)
                    result = UnitConverter.twipsToPixels(ind.getHangingIndent());
            }
        }

        return result;
    }

    private static int getLineSpacing(XParagraphProperties pprop,
                                      Density di, int currRunFontSize) {

        int result = 0;

        if (pprop != null) {
            result = pprop.getSpacingLine();

            if (result == -1) {
                result = defaultLineSpacing;
            }


            String rule = pprop.getSpacingLineRule();

            if (rule.equals("exact")) {
                result = UnitConverter.twipsToPixels(-result) * 12;
                if (!di.isFixedLayout()) {
                    result = Math.max(result, currRunFontSize);
                }
            } else if (rule.equals("atLeast")) {
                result = UnitConverter.twipsToPixels(result) * 12;
            } else if (rule.equals("auto")) {
            }
        }



        return result;
    }

    private static int getBulletColor(Bullet bullet,
                                       XParagraphProperties pProp) {
        int color = Color.BLACK;
        try {
            if (bullet.getColor() != null)
                color = ColorParser.parseColor(bullet.getColor());
            else {
                color = Color.BLACK;
            }

            if (pProp.getCharacterProperties() != null
                    && pProp.getCharacterProperties().getStringFontColor() != null &&
                    pProp.getCharacterProperties().getStringFontColor().trim().length() > 0) {
                color = ColorParser.parseColor(pProp.getCharacterProperties().getStringFontColor());
            }
        } catch (Throwable t) {
            Log.error("getBulletColor() ", t);
        }

        if (color == -1) {
            color = Color.BLACK;
        }
        return color;
    }

    public static Bitmap loadBadImage(Resources res) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeResource(res,
                    ResourceHelper.getDrawableId("bad_image"));
        } catch (OutOfMemoryError ome) {
            result = null;
            throwOutOfMemory();
        }
        return result;
    }

    public static Bitmap getCachedBadImage(Density di) {
        Bitmap result;

        if (cachedBadImage == null) {
            result = loadBadImage(di.getResources());
            cachedBadImage = result;
        } else {
            result = cachedBadImage;
        }

        return result;
    }

    private static CellBlock createCell(TableBlock t, Density mDeviceInfo, int row, int col, LayoutContext lc) {

        int colSpan = t.getColumnSpan(row, col);

        LayoutSheet cell = t.getCell(row, col);

        CellBlock cellBlock = new CellBlock(mDeviceInfo, ParagraphSpanBuilder.buildBlocks(mDeviceInfo, lc, cell.blockIterator()), colSpan);

        boolean mergeFlag = t.isMerged(row, col);

        boolean mergeStart = t.isMergeStart(row, col);

        cellBlock.setMerged(mergeFlag);

        cellBlock.setMergeStart(mergeStart);

        int bgColor = t.getBackgroundColor(row, col);
        if (mergeFlag && !mergeStart) {
            // Take the background of the cell where the vertical merge starts.
            for (int tempRow = row; tempRow >= 0; tempRow--) {
                TableRow tableRow = (TableRow) t.getRows().get(tempRow);

                if (col < tableRow.getCells().size()) {

                    if (t.isMergeStart(tempRow, col)) {
                        bgColor = t.getBackgroundColor(tempRow, col);
                        break;
                    }
                }
            }
        }

        cellBlock.setBackgroundColor(swapColorChannels(bgColor));

        int cellVertAlignment = t.getVerticalAlignment(row, col);
        cellBlock.setVerticalAlignment(CellBlock.toVerticalAlignment(cellVertAlignment));
        return cellBlock;
    }

    public static TextPage buildParagraph(Paragraph p, LayoutContext lc, Density mDeviceInfo) {
        return buildParagraphLayout(p, lc, mDeviceInfo, getDocumentHolder(mDeviceInfo));
    }

    private static TextPage buildParagraphLayout(Paragraph p, LayoutContext lc, Density mDeviceInfo, DocumentHolder documentHolder) {

        StyledText paraBuilder = new StyledText();
        int rightEdge = -1;

        reset();
        ParagraphSpanBuilder.appendRuns(p, paraBuilder, 0, rightEdge,
                mDeviceInfo, getTextLength(p), lc, documentHolder);

        StyledText styledText = new StyledText(paraBuilder, 0,
                paraBuilder.length(), builder.takeSpans());
        ParagraphSpanBuilder.applyFieldSpans(styledText, mDeviceInfo);

        ParagraphSpanBuilder.applyCharacterStyles(styledText);
        styledText.filterSpans(null, new SpanMarker());

        int lastSourceCharIndex = p.getLastSourceCharIndex();

        String paraShadingColor = "";
        if (p.getProperties() != null)
            paraShadingColor = p.getProperties().getBackColor();


        int firstLineIndent = 0;
        int hangingIndent = 0;
        SpanEntry[] indents = styledText.getSpanEntries(IndentSpan.class);

        if (indents.length != 1) {
        }


        for (int i = 0; i < indents.length; i++) {
            IndentSpan indentSpan = (IndentSpan) indents[i].getSpan();

            // The span was built with pixels (appendBullet), so they are not converted again.
            firstLineIndent = indentSpan.getFirstLine();
            hangingIndent = indentSpan.getHanging();
        }


        TextPage result = new TextPage(styledText, mDeviceInfo, firstLineIndent, hangingIndent, paraShadingColor);
        result.setLastSourceCharIndex(lastSourceCharIndex);
        result.setSourceOffset(p.getSourceOffset());
        // A page break before the paragraph's text, or at the end of the paragraph before it,
        // starts a printed page with it.
        result.setRowStart(isAfterEmptyParagraph(p) || !p.getRuns().isEmpty() && ((Run) p.getRuns().get(0)).isBreak());


        return result;
    }

    private static CharacterProperties getRunProperties(Paragraph p, Run run,
                                                DocumentHolder documentHolder) {
        CharacterProperties paragraphProperties = getParagraphStyleProperties(p,
                documentHolder,
                false);
        DocumentSession ds = documentHolder.getStyles();


        CharacterProperties overrideProperties = run.getProperties();
        CharacterProperties runStyleProperties = null;


        if (overrideProperties != null) {
            String id = overrideProperties.getStyleId();

            if ((id != null) && (!"".equals(id))) {
                runStyleProperties = ds.getCharacterStyle(id);
            }
        }

        CharacterProperties r = Style.combineCharacterProperties(overrideProperties,
                runStyleProperties);

        r = Style.combineCharacterProperties(r, paragraphProperties);


        return r;
    }

    private static CharacterProperties getParagraphStyleProperties(Paragraph p,
                                                           DocumentHolder documentHolder, boolean includeDirect) {
        DocumentSession ds = documentHolder.getStyles();
        CharacterProperties directProperties = null;
        CharacterProperties docDefaults = getDefaultCharacterProperties(ds);
        CharacterProperties idBased = null;
        CharacterProperties nameBased = null;
        CharacterProperties nameBasedRun = null;
        String paragraphStyleId = getParagraphStyleId(p, documentHolder);

        if ((paragraphStyleId != null) && (!"".equals(paragraphStyleId))) {
            idBased = ds.getCharacterStyle(paragraphStyleId);
        }


        XParagraphProperties paragraphProperties = p.getProperties();

        if (paragraphProperties != null) {
            String name = paragraphProperties.getStyleName();

            if ((name != null) && (!"".equals(name))) {
                nameBased = ds.getStyleCharacterProperties(name);
            }

            directProperties = paragraphProperties.getCharacterProperties();

            if (directProperties != null) {
                String id = directProperties.getStyleId();

                if ((id != null) && (!"".equals(id))) {
                    nameBasedRun = ds.getCharacterStyle(id);
                }
            }
        }


        CharacterProperties r = Style.combineCharacterProperties(idBased,
                docDefaults);

        r = Style.combineCharacterProperties(nameBased, r);

        r = Style.combineCharacterProperties(nameBasedRun, r);

        if (includeDirect) {
            r = Style.combineCharacterProperties(directProperties, r);
        }

        return r;
    }

    private static CharacterProperties getDefaultCharacterProperties(DocumentSession ds) {
        CharacterProperties base = ds.getCharacterStyle(ds.getDefaultCharacterStyleId());
        CharacterProperties r = ds.getStyleCharacterProperties(ds.getDefaultParagraphStyleName());

        r = Style.combineCharacterProperties(base, r);

        return r;
    }

    private static String getFontName(int type, CharacterProperties currProperties,
                                      DocumentHolder docHolder) {
        String result = "";

        switch (type) {
            case 1:
                result = currProperties.getStringFontName();
                break;
            case 2:
                result = currProperties.getStringFontNameFe();
                break;
            case 3:
                result = currProperties.getStringFontNameOther();
                break;
        }

        if ((result == null) || (result.length() == 0)) {

            String styleId = currProperties.getStyleId();


            if ((styleId != null) && (styleId.length() > 0)) {
                DocumentSession ds = docHolder.getStyles();
                CharacterProperties style = ds.getCharacterStyle(styleId);

                if (style != null) {
                    switch (type) {
                        case 1:
                            result = style.getStringFontName();
                            break;
                        case 2:
                            result = style.getStringFontNameFe();
                            break;
                        case 3:
                            result = style.getStringFontNameOther();
                            break;
                    }
                }
            }
        }

        if (((result == null) || (result.length() == 0))) {

            if (Quickword.getInstance() != null) {
                FontTable font_table = Quickword.getInstance().getFontTable();
                if (font_table != null) {
                    int pos = -1;
                    switch (type) {
                        case 1:
                            pos = docHolder.getDefaultFontIndex();
                            break;
                        case 2:
                            pos = docHolder.getDefaultFeFontIndex();
                            break;
                        case 3:
                            pos = docHolder.getDefaultOtherFontIndex();
                            break;
                    }
                    if (pos >= 0) {
                        result = font_table.getFontName(pos);
                    } else {
                        result = "Times New Roman";
                    }
                } else {
                    result = "Calibri";
                }
            }
        }

        return result;
    }

    private static String getRunText(Paragraph p, Run run) {
        String text;

        if (run.getImage() != null) {
            text = "" + placeholderChar;
        } else {
            if (run.isTab()) {
                text = indentText;

                if (run.getText() != null) {
                    text = text + run.getText();
                }
            } else {
                text = run.getText();
            }

            if (text == null) {
                return null;
            }

            if (p.getBullet() != null) {
                text = text.replaceAll("\n", " ");
            }
        }

        return text;
    }

    public static ArrayList buildBlocks(Density mDeviceInfo, LayoutContext lc,
                                         Iterator iter) {
        ArrayList chunks = new ArrayList();
        Paragraph lastb = null;

        while (iter.hasNext()) {

            Object b = iter.next();
            Paragraph current;

            if (b instanceof Paragraph) {
                Paragraph p = (Paragraph) b;
                current = p;

                p.setPrevious(lastb);
                if (!isHidden(p)) {
                    TextPage cc = ParagraphSpanBuilder.buildParagraph(p,
                            lc, mDeviceInfo);
                    chunks.add(cc);
                }

            } else if (b instanceof TableBlock) {
                TableBlock t = (TableBlock) b;
                t.setPrevious(lastb);

                List list = ParagraphSpanBuilder.buildTable(t, lc, mDeviceInfo);
                chunks.addAll(list);
                current = null;
            } else if (b instanceof TableCell) {
                TableCell shapeBlock = (TableCell) b;

                shapeBlock.setPrevious(lastb);

                chunks.add(ParagraphSpanBuilder.buildInlineBlock(mDeviceInfo, shapeBlock, lc));
                current = null;
            } else {
                current = lastb;
            }


            lastb = current;
        }

        return chunks;
    }


    public static List buildTable(TableBlock t, LayoutContext lc, Density mDeviceInfo) {
        List rows = new ArrayList();

        int rowNumber = t.getRowCount();

        for (int i = 0; i < rowNumber; i++) {
            TablePage tablePage = new TablePage(t.getRow(i), mDeviceInfo, t.getTableProperties().getLayoutWidth());

            int colNum = t.getColumnCount(i);

            for (int j = 0; j < colNum; j++) {
                CellBlock cellBlock = ParagraphSpanBuilder.createCell(t, mDeviceInfo, i, j, lc);
                tablePage.addCell(cellBlock);
            }

            if (lc != null) {
                lc.setFirstCell(false);
                lc.setFirstRow(false);
                lc.setLastCell(false);
            }
            rows.add(tablePage);
        }
        return rows;
    }

    public static XParagraphProperties getParagraphProperties(Paragraph p,
                                                              DocumentHolder documentHolder) {

        if (p == null) {
            return null;
        }

        XParagraphProperties pProps = p.getProperties();

        // A paragraph without properties of its own (no w:pPr) takes those of its style, the
        // default one; callers such as appendBullet use the result without a null check.
        if (pProps == null) {
            pProps = new XParagraphProperties();
        }

        String styleName = pProps.getStyleName();

        DocumentSession ds = documentHolder.getStyles();
        return ds.resolveParagraphProperties(pProps,
                ((styleName == null || styleName.equals("")) ? ds.getDefaultParagraphStyleName()
                        : styleName));
    }

    public static ShapeLayout buildInlineBlock(Density mDeviceInfo,
                                               ShapeBlock shapeBlock, LayoutContext lc) {
        if (shapeBlock == null) {
            return null;
        }

        return new ShapeLayout(mDeviceInfo, buildBlocks(
                mDeviceInfo, lc, shapeBlock.blockIterator()));
    }

    public static void throwOutOfMemory() {
        throw new OutOfMemoryError();
    }


    public static void drawRect(int x1, int y1, int width, int height, Canvas canvas,
                                Paint paint, int color) {

        Rect rectangle = new Rect(x1, y1, x1 + width, y1 + height);
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawRect(rectangle, paint);
        paint.setColor(oldColor);

    }

    public static void drawLeftBorder(int x, int y, int height, Canvas canvas) {
        int borderWidth = height / 6;
        if (borderWidth <= 1) {
            borderWidth = 2;
        }

        drawRect(x, y, 1, height, canvas, paint, Color.BLACK);
        drawRect(x, y, borderWidth, 1, canvas, paint, Color.BLACK);
        drawRect(x, y + height - 1, borderWidth, 1, canvas, paint, Color.BLACK);

    }

    public static void drawRightBorder(int x, int y, int height, Canvas canvas) {
        int borderWidth = height / 6;
        if (borderWidth <= 1) {
            borderWidth = 2;
        }

        drawRect(x, y, 1, height, canvas, paint, Color.BLACK);
        drawRect(x - borderWidth, y, borderWidth, 1, canvas, paint, Color.BLACK);
        drawRect(x - borderWidth, y + height - 1, borderWidth, 1, canvas, paint, Color.BLACK);



    }



    public static void appendRuns(Paragraph p, StyledText paraBuilder,
                                  int start, int rightEdge,

                                  Density mDeviceInfo, int textLength,
                                  LayoutContext lc,
                                  DocumentHolder hld) {

        prevFontName = null;
        if (start > 0) {
            resetState(start);
        }

        RunTracker runTracker = new RunTracker(paraBuilder);
        ParagraphTracker paragraphTracker = new ParagraphTracker(paraBuilder, p);

        int lastRun = p.getRuns().size() - 1;

        int maxFontSize = -1;

        for (int i = 0; i < p.getRuns().size(); i++) {
            Run run = (Run) p.getRuns().get(i);

            CharacterProperties r_props = getRunProperties(p, run, getDocumentHolder(mDeviceInfo));
            boolean isUnderline = (r_props.getStringUnderline() != null)
                    && (!"".equals(r_props.getStringUnderline()));

            boolean isBgColorNeeded = ((r_props.getStringHighlightColor() != null)
                    && (!"".equals(r_props.getStringHighlightColor())));
            boolean isShading = (r_props.getShading() != null);

            runTracker.track(run, start);
            paragraphTracker.track(run, start);
            if (run.getImage() != null) {
                int imgHeight = layoutImage(p, run, paraBuilder, rightEdge,
                        mDeviceInfo, lc);

                if (imgHeight == -1) {
                    continue;
                }
            }

            String runText = getRunText(p, run);

            if (runText != null) {
                int runEndOffset = start + runText.length();

                if (run.getImage() == null) {
                    paraBuilder.append(runText);
                }

                boolean newBold = r_props.isBooleanBold();
                boolean newItalic = r_props.isBooleanItalic();

                XCharacterProperties cProps = new XCharacterProperties();


                cProps.setStringFontName(getFontName(1, r_props,
                        hld));
                cProps.setStringFontNameFe(getFontName(2, r_props,
                        hld));
                cProps.setStringFontNameOther(getFontName(3,
                        r_props, hld));


                int cStyle = Typeface.NORMAL;

                if (newBold && newItalic) {
                    cStyle = Typeface.BOLD_ITALIC;
                } else if (newBold) {
                    cStyle = Typeface.BOLD;
                } else if (newItalic) {
                    cStyle = Typeface.ITALIC;
                } else {
                    cStyle = Typeface.NORMAL;
                }

                boolean fontChanged;
                if (prevCharStyle == null
                        || !cProps.getStringFontName().equalsIgnoreCase(prevFontName)
                        || (newBold != prevCharStyle.isBooleanBold())
                        || (newItalic != prevCharStyle.isBooleanItalic())) {
                    fontChanged = true;
                } else {
                    fontChanged = false;
                }

                if (fontChanged
                        || isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                    int lastCStyle;
                    if (prevCharStyle != null) {
                        if (prevCharStyle.isBooleanBold()
                                && prevCharStyle.isBooleanItalic()) {
                            lastCStyle = Typeface.BOLD_ITALIC;
                        } else if (prevCharStyle.isBooleanBold()) {
                            lastCStyle = Typeface.BOLD;
                        } else if (prevCharStyle.isBooleanItalic()) {
                            lastCStyle = Typeface.ITALIC;
                        } else {
                            lastCStyle = Typeface.NORMAL;
                        }
                    } else {
                        lastCStyle = Typeface.NORMAL;
                    }
                    if (prevCharStyle != null
                            && !isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                        builder.addFontSpan(paraBuilder, runStart, start, prevCharStyle,
                                lastCStyle);
                        runStart = start;
                    } else if (prevCharStyle == null
                            && isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                        builder.addFontSpan(paraBuilder, start, runEndOffset, cProps,
                                cStyle);
                        runStart = runEndOffset;
                    } else if (prevCharStyle != null
                            && isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                        if (fontChanged) {
                            builder.addFontSpan(paraBuilder, runStart, start,
                                    prevCharStyle, lastCStyle);
                            builder.addFontSpan(paraBuilder, start, runEndOffset,
                                    r_props, cStyle);
                        } else {
                            builder.addFontSpan(paraBuilder, runStart, runEndOffset,
                                    prevCharStyle, lastCStyle);
                        }
                        runStart = runEndOffset;
                    } else {
                        runStart = start;
                    }
                    prevCharStyle = r_props;
                    prevFontName = cProps.getStringFontName();
                }

                String fontColor = r_props.getStringFontColor();

                int newColor = 0;

                if (fontColor != null && !"".equals(fontColor)) {
                    newColor = ColorParser.parseColor(fontColor);
                } else {
                    newColor = Color.BLACK;
                }

                // White text on a white paragraph background is drawn black.
                if ((newColor == -1) && !isBgColorNeeded
                        && !isShading) {
                    if (p.getProperties() != null) {
                        XParagraphProperties pp = p.getProperties();
                        if (newColor == ColorParser.parseColor(pp.getBackColor())) {
                            newColor = Color.BLACK;
                        }
                    }
                }



                if ((r_props.isBooleanEmboss() || r_props.isBooleanEngrave()) && (newColor == -1))
                    newColor = Color.BLACK;

                if (newColor != prevColor || isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                    if (!isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                        if (start != 0) {
                            builder.addColorSpan(paraBuilder, colorStart, start,
                                    prevColor);
                        }
                        colorStart = start;
                    } else if (newColor != prevColor) {
                        builder.addColorSpan(paraBuilder, colorStart, start, prevColor);
                        builder.addColorSpan(paraBuilder, start, runEndOffset, newColor);
                        colorStart = runEndOffset;
                    } else {
                        builder.addColorSpan(paraBuilder, colorStart, runEndOffset,
                                prevColor);
                        colorStart = runEndOffset;
                    }
                    prevColor = newColor;
                }


                if (newBold && newItalic) {
                    if (boldActive) {
                        builder.addBoldSpan(paraBuilder, boldStart, start);
                        boldActive = false;
                    }
                    if (italicActive) {
                        builder.addItalicSpan(paraBuilder, italicStart, start);
                        italicActive = false;
                    }

                    builder.addBoldItalicSpan(paraBuilder, start, runEndOffset);
                } else {
                    if (newBold && (!boldActive || isRunBoundary(lastRun, i, textLength, runEndOffset))) {
                        if (!boldActive && isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                            builder.addBoldSpan(paraBuilder, start, runEndOffset);
                            boldStart = runEndOffset;
                        } else if (boldActive && isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                            builder.addBoldSpan(paraBuilder, boldStart, runEndOffset);
                            boldStart = runEndOffset;
                        } else {
                            boldStart = start;
                        }
                        boldActive = newBold;
                    }
                    if (!newBold && boldActive) {
                        builder.addBoldSpan(paraBuilder, boldStart, start);
                        boldActive = false;
                    }


                    if (newItalic && (!italicActive || isRunBoundary(lastRun, i, textLength, runEndOffset))) {
                        if (!italicActive && isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                            builder.addItalicSpan(paraBuilder, start, runEndOffset);
                            italicStart = runEndOffset;
                        } else if (italicActive && isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                            builder.addItalicSpan(paraBuilder, italicStart, runEndOffset);
                            italicStart = runEndOffset;
                        } else {
                            italicStart = start;
                        }
                        italicActive = newItalic;
                    }
                    if (!newItalic && italicActive) {
                        builder.addItalicSpan(paraBuilder, italicStart, start);
                        italicActive = false;
                    }
                }


                boolean newStrike = (r_props.isBooleanStrike())
                        || (r_props.isBooleanDoubleStrike());

                if (newStrike
                        || (newStrike != strikeActive)
                        || isRunBoundary
                        (lastRun, i, textLength, runEndOffset)) {
                    if (isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                        if (strikeActive) {
                            if (newStrike) {
                                builder.addStrikeSpan(paraBuilder, strikeStart,
                                        runEndOffset);
                            } else {
                                builder.addStrikeSpan(paraBuilder, strikeStart,
                                        start);
                            }
                        } else if (newStrike) {
                            builder.addStrikeSpan(paraBuilder, start,
                                    runEndOffset);
                        }
                    } else {
                        if (newStrike && !strikeActive) {
                            strikeStart = start;
                            strikeActive = true;
                        } else if (!newStrike && strikeActive) {
                            builder.addStrikeSpan(paraBuilder, strikeStart, start);
                            strikeActive = false;
                        }

                    }
                }

                if (isUnderline || isUnderline != underlineActive
                        || isRunBoundary(lastRun, i, textLength, runEndOffset)) {

                    if (isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                        if (underlineActive) {
                            if (isUnderline) {
                                builder.addUnderlineSpan(paraBuilder, underlineStart,
                                        runEndOffset, prevCharStyle);
                            } else {
                                builder.addUnderlineSpan(paraBuilder, underlineStart,
                                        start, prevCharStyle);
                            }
                        } else if (isUnderline) {
                            builder.addUnderlineSpan(paraBuilder, start,
                                    runEndOffset, prevCharStyle);
                        }
                    } else {
                        if (isUnderline && !underlineActive) {
                            underlineStart = start;
                            underlineActive = true;
                        } else if (!isUnderline && underlineActive) {
                            builder.addUnderlineSpan(paraBuilder, underlineStart,
                                    start, prevCharStyle);
                            underlineActive = false;
                        }

                    }
                }

                int bgColor = 0;
                if (isBgColorNeeded) {
                    try {
                        bgColor = ColorParser.parseColor(r_props.getStringHighlightColor());

                    } catch (IllegalArgumentException iae) {
                    }
                }

                if ((bgColor != prevHighlightColor)
                        || isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                    if (!isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                        if (start != 0 && prevHighlightColor != 0) {
                            builder.addHighlightSpan(paraBuilder,
                                    highlightStart, start,
                                    prevHighlightColor);
                        }
                        highlightStart = start;
                    } else {
                        if (bgColor != prevHighlightColor) {
                            if (prevHighlightColor != 0) {
                                builder.addHighlightSpan(paraBuilder,
                                        highlightStart, start,
                                        prevHighlightColor);
                            }
                            if (bgColor != 0) {
                                builder.addHighlightSpan(paraBuilder, start,
                                        runEndOffset, bgColor);
                            }
                        } else {
                            if (prevHighlightColor != 0) {
                                builder.addHighlightSpan(paraBuilder, highlightStart,
                                        runEndOffset, prevHighlightColor);
                            }
                        }
                        highlightStart = runEndOffset;
                    }
                    prevHighlightColor = bgColor;
                }

                float currRunFontSize = getFontSize(r_props, mDeviceInfo);

                int tmpRunFontSize = (int) currRunFontSize;
                String va = r_props.getStringVerticalAlign();
                if (va != null && !"".equals(va)) {
                    currRunFontSize /= 2.0F;
                    tmpRunFontSize = (int) currRunFontSize;
                    if (va.equals("superscript")) {
                        builder.addSuperscriptSpan(paraBuilder, start, runEndOffset);
                    } else if (va.equals("subscript")) {
                        builder.addSubscriptSpan(paraBuilder, start, runEndOffset);
                    }

                }

                if ((tmpRunFontSize != prevFontSizeHalf)
                        || isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                    if (prevFontSizeHalf != -1) {
                        if (!isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                            builder.addFontSizeSpan(paraBuilder, prevRunStart,
                                    start, mDeviceInfo, prevFontSize);
                            prevRunStart = start;
                        } else {
                            if (tmpRunFontSize != prevFontSizeHalf) {
                                builder.addFontSizeSpan(paraBuilder, prevRunStart,
                                        start, mDeviceInfo, prevFontSize);
                                builder.addFontSizeSpan(paraBuilder, start, runEndOffset,
                                        mDeviceInfo, currRunFontSize);
                            } else {
                                builder.addFontSizeSpan(paraBuilder, prevRunStart,
                                        runEndOffset, mDeviceInfo, prevFontSize);
                            }
                            prevRunStart = runEndOffset;
                        }
                    } else {
                        if (!isRunBoundary(lastRun, i, textLength, runEndOffset)) {
                            prevRunStart = start;
                        } else {
                            builder.addFontSizeSpan(paraBuilder, start, runEndOffset,
                                    mDeviceInfo, currRunFontSize);



                            prevRunStart = runEndOffset;
                        }
                    }
                    prevFontSizeHalf = tmpRunFontSize;
                    prevFontSize = currRunFontSize;
                    maxFontSize = Math.max(tmpRunFontSize, maxFontSize);
                }


                start += runText.length();
            }
        }

        runTracker.finish(start);
        paragraphTracker.finish(start);

        int fontSize;
        if (p.getRuns() == null || p.getRuns().size() == 0) {
            fontSize = appendEmptyParagraphRun(p, paraBuilder, mDeviceInfo,
                    maxFontSize);
        } else {
            fontSize = maxFontSize;
        }
        appendBullet(p, paraBuilder, mDeviceInfo, fontSize);

    }

    private static void appendBullet(Paragraph p, StyledText paraBuilder,
                                     Density mDeviceInfo, int maxFontSize) {
        DocumentHolder doc = getDocumentHolder(mDeviceInfo);
        XParagraphProperties paraProps = getParagraphProperties(p, doc);

        Bullet bullet = p.getBullet();
        IndentationProperties indentationProperties = null;


        if (p.getProperties() != null) {
            indentationProperties = p.getProperties().getIndentationProperties();
        }
        if (bullet != null) {
            ListLevel[] levels = ListLevelResolver.resolve(
                    bullet.getNumId(), bullet.getAbstractNumId(), doc);

            if (indentationProperties == null && levels[0] != null && levels[0].getIndentation() != null) {
                indentationProperties = levels[0].getIndentation();
            }
            if (indentationProperties == null && levels[1] != null && levels[1].getIndentation() != null) {
                indentationProperties = levels[1].getIndentation();
            }
            if (indentationProperties == null) {
                if (paraProps != null)
                    indentationProperties = paraProps.getIndentationProperties();
            }


            int[] values = getIndentValues(indentationProperties);

            String ch = bullet.getText();

            // Kind of bullet glyph; a later match wins.
            int bulletKind = 0;
            if (ch.indexOf(61623) != -1 || ch.indexOf(61548) != -1) {
                bulletKind = 1;
            }
            if (ch.indexOf(61607) != -1) {
                bulletKind = 2;
            }
            if (ch.indexOf(61558) != -1) {
                bulletKind = 3;
            }
            if (ch.indexOf(61656) != -1) {
                bulletKind = 4;
            }
            if (ch.indexOf(61692) != -1) {
                bulletKind = 5;
            }
            if (ch.indexOf(61608) != -1) {
                bulletKind = 7;
            }
            if (ch.indexOf(170) != -1) {
                bulletKind = 8;
            }
            boolean hasText = paraBuilder.filterSpans(null, MarkFilter.INSTANCE).length > 0;
            int bulletColor = getBulletColor(bullet, p.getProperties());
            BulletSpan bulletSpan = new BulletSpan(
                    UnitConverter.twipsToPixels(values[1]),
                    UnitConverter.twipsToPixels(values[2]),
                    mDeviceInfo.getScale(),
                    ch,
                    bulletColor,
                    0, bulletKind, bullet.getLevel(), bullet.getFormat(), hasText);

            bulletSpan.setStart(values[0]);
            bulletSpan.setEnd(values[3]);
            bulletSpan.setLayoutDirection(mDeviceInfo.getLayoutDirection());


            builder.addSpan(bulletSpan, 0, paraBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE, paraBuilder);
        } else {
            int[] values = getIndentValues((indentationProperties == null) ? ((paraProps != null) ? paraProps.getIndentationProperties() : null) : indentationProperties);
            IndentSpan ind = new IndentSpan(UnitConverter.twipsToPixels(values[1]),
                    UnitConverter.twipsToPixels(values[2]),
                    mDeviceInfo.getScale());
            ind.setStart(values[0]);
            ind.setEnd(values[3]);


            builder.addSpan(ind, 0, paraBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE, paraBuilder);
        }

        applyAlignment(paraProps, paraBuilder);

        appendSpacing(p, paraBuilder, paraProps,
                mDeviceInfo, maxFontSize);
    }

    private static void appendSpacing(Paragraph p, StyledText paraBuilder,
                                      XParagraphProperties paraProps,
                                      Density mDeviceInfo, int currRunFontSize) {

        int spacingBefore;
        boolean afterEmptyParagraph = isAfterEmptyParagraph(p);
        if (afterEmptyParagraph) {
            spacingBefore = 0;
        } else {
            spacingBefore = UnitConverter.twipsToPixels(paraProps.getSpacingBefore());
        }


        int spacingAfter = 0;


        if (p.getPreviousBlock() != null && p.getPreviousBlock().getProperties() != null) {
            spacingAfter = p.getPreviousBlock().getProperties().getSpacingAfter();
            spacingAfter = UnitConverter.twipsToPixels(spacingAfter);
        }


        if (p.getPreviousBlock() != null && p.getPreviousBlock() instanceof Paragraph) {

            XParagraphProperties pProps = getParagraphProperties(
                    (Paragraph) p.getPreviousBlock(),
                    getDocumentHolder(mDeviceInfo));
            spacingAfter = pProps.getSpacingAfter();
            spacingAfter = UnitConverter.twipsToPixels(spacingAfter);

            if (pProps.isContextualSpacing()) {
                if (Objects.equals(paraProps.getStyleName(), pProps.getStyleName())) {
                    spacingAfter = 0;
                    spacingBefore = 0;
                }
            }


        }

        final int spacingAbove = Math.max(spacingBefore, spacingAfter);


        int lineSpacing = getLineSpacing(paraProps, mDeviceInfo, currRunFontSize);
        int level = getBulletLevel(p);
        if (level != -1) {
            float realFontSize = (UnitConverter.toPoints(level)) / 1.5f;
            if (realFontSize > currRunFontSize) {
                lineSpacing = Math.max(lineSpacing, UnitConverter.pointsToPixels((int) realFontSize));
            }
        }



        builder.addSpacingSpan(paraBuilder, 0, paraBuilder.length(),
                mDeviceInfo, spacingAbove, lineSpacing, getLineSpacingFlag(paraProps));


    }

    private static void applyCharacterStyles(StyledText styledText) {

        SpanEntry[] highlightHandles = styledText.getSpanEntries(HighlightHandle.class);
        styledText.filterSpans(TocRun.class, new TocSpanFilter(highlightHandles));
    }

    public static void setSpanOffset(StyledText paraBuilder, int offset) {
        SpacingSpan[] spans = paraBuilder.getSpans(0, paraBuilder.length(), SpacingSpan.class);
        if (spans != null) {
            for (SpacingSpan span : spans) {
                span.setOffset(offset);
            }
        }
    }


    private static void removeSpansInRange(StyledText target, int start, int end, SpanEntry[] spans) {

        for (int index = 0; index < spans.length; index++) {
            SpanEntry span = spans[index];

            if (span.getStart() < start) {
                if (span.getEnd() >= start) {
                    target.removeSpan(span.getSpan());
                }
            } else if (span.getStart() < end) {
                target.removeSpan(span.getSpan());
            }
        }
    }


    public static void applyFieldSpans(StyledText target,
                                       Density mDeviceInfo) {
        LinkFinder.addLinks(target, 11);

        LinkFinder.addPatternLinks(target, Patterns.PHONE, "tel:");

        FieldResolver resolver = mDeviceInfo.getDocumentHolder().getFieldResolver();
        SpanEntry[] refs = target.filterSpans(FieldRef.class,
                new FieldRefFilter(resolver));
        SpanEntry[] highlightHandles = target.getSpanEntries(HighlightHandle.class);

        Arrays.sort(highlightHandles, SpanEntry.COMPARATOR);


        for (int i = 0; i < refs.length; i++) {
            SpanEntry ref = refs[i];
            int fieldIndex = ((FieldRef) ref.getSpan()).getFieldIndex();
            Field field = mDeviceInfo.getDocumentHolder().getFieldResolver().getField(fieldIndex);
            Field resolvedField = resolver.getParentField(field);
            boolean ok = true;
            if ((resolvedField != null) && (resolvedField.getInstruction().contains("TOC "))) {
                ok = false;
            }
            if (ok) {
                removeSpansInRange(target, ref.getStart(), ref.getEnd(), highlightHandles);
                String uri = FieldResolver.getUri(field);
                if (uri != null) {
                    target.setSpan(HighlightHandle.create(uri),
                            ref.getStart(), ref.getEnd(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                SpanEntry[] underLines = target.getSpanEntries(UnderlineStyle.class);
                removeSpansInRange(target, ref.getStart(), ref.getEnd(), underLines);

                SpanEntry[] colors = target.getSpanEntries(ColorSpan.class);
                removeSpansInRange(target, ref.getStart(), ref.getEnd(), colors);
            }
        }


        SpanEntry[] hyperlinks = target.getSpanEntries(Hyperlink.class);

        int index;

        for (index = 0; index < hyperlinks.length; index++) {
            SpanEntry span = hyperlinks[index];

            Hyperlink h = (Hyperlink) span.getSpan();
            int fieldId = h.getTarget().getFieldId();
            Field field = mDeviceInfo.getDocumentHolder().getFieldResolver().getField(fieldId);
            boolean ok = true;
            if ((field != null) && (field.getInstruction().contains("TOC "))) {
                ok = false;
            }
            if (ok) {
                removeSpansInRange(target, span.getStart(), span.getEnd(), highlightHandles);
                String uri = h.getTarget().getUri();

                if (uri != null) {
                    target.setSpan(HighlightHandle.create(uri),
                            span.getStart(), span.getEnd(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                SpanEntry[] underLines = target.getSpanEntries(UnderlineStyle.class);
                removeSpansInRange(target, span.getStart(), span.getEnd(), underLines);

                SpanEntry[] colors = target.getSpanEntries(ColorSpan.class);
                removeSpansInRange(target, span.getStart(), span.getEnd(), colors);
            }
        }
    }

    private static void applyAlignment(XParagraphProperties pProps,
                                       StyledText paraBuilder) {
        String alignment = pProps.getAlignment();



        int align = 0;
        if (alignment != null) {
            if (alignment.equals(SpanBuilder.ALIGN_CENTER)) {
                align = 2;
            } else if (alignment.equals(SpanBuilder.ALIGN_RIGHT)) {
                align = 1;
            } else if (alignment.equals(SpanBuilder.ALIGN_BOTH)) {
                align = 3;
            }
        }

        builder.addAlignmentSpan(paraBuilder, 0,
                paraBuilder.length(), align);
    }


    private static boolean isRunBoundary(int lastRun, int currRun,
                                         int textLength, int runEndOffset) {
        return (currRun == lastRun) || (textLength == runEndOffset);
    }


    private static void reset() {
        resetState(0);
    }

    private static void resetState(int targetStart) {
        prevFontSizeHalf = -1;
        prevFontSize = -1.0F;
        prevRunStart = targetStart;
        prevCharStyle = null;
        runStart = targetStart;
        prevColor = Color.BLACK;
        colorStart = targetStart;
        prevHighlightColor = 0;
        highlightStart = targetStart;
        boldActive = false;
        boldStart = targetStart;
        italicActive = false;
        italicStart = targetStart;
        underlineActive = false;
        underlineStart = targetStart;
        strikeActive = false;
        strikeStart = targetStart;
    }


    public static boolean isHidden(Paragraph p) {
        boolean result = false;
        XParagraphProperties pProps = p.getProperties();

        if (pProps != null) {
            CharacterProperties props = pProps.getCharacterProperties();

            if (props != null) {
                result = (props.isBooleanVanish());
            }
        }

        List paraRuns = p.getRuns();

        if ((paraRuns != null) && (paraRuns.size() != 0)) {
            boolean allHidden = true;

            for (Iterator iter = paraRuns.iterator(); iter
                    .hasNext(); ) {
                Run run = (Run) iter.next();
                CharacterProperties charStyle = run.getProperties();

                // A run without own properties follows the paragraph.
                if (charStyle == null) {
                    allHidden = result;
                } else {
                    allHidden = charStyle.isBooleanVanish();
                }

                if (!allHidden) {
                    break;
                }
            }

            result = allHidden;
        }

        return result;
    }

    private static int[] getIndentValues(IndentationProperties indentationProperties) {
        IndentationProperties indents = indentationProperties;
        if (indents == null) {
            indents = new IndentationProperties();
        }
        int[] raw = indents.toArray();
        int fromStart = raw[0];

        int firstLine = raw[1];
        int end = raw[2];
        int start = (firstLine < 0 ? fromStart + firstLine : fromStart);
        int hanging = fromStart - start;

        return new int[]{start, firstLine < 0 ? 0 : firstLine, hanging, end};
    }

    private static boolean isAfterEmptyParagraph(Paragraph p) {
        Block previousBlock = p.getPreviousBlock();
        if (previousBlock != null) {
            Paragraph previous = previousBlock.getParagraph();
            if (previous != null) {
                if (previous.getRuns() != null) {
                    int runCount = previous.getRuns().size();
                    if (runCount > 0) {
                        Run lastRun = (Run) previous.getRuns().get(runCount - 1);
                        return lastRun.isBreak() && (lastRun.getText() == null || lastRun.getText().length() == 0);
                    }
                }
            }
        }
        return false;
    }

    private static int getTextLength(Paragraph p) {
        int result = 0;
        List runs = p.getRuns();

        int count = runs.size();

        for (int i = 0; i < count; i++) {
            Run run = (Run) runs.get(i);

            String s = getRunText(p, run);

            if (s != null) {
                result += s.length();
            }
        }

        return result;
    }

    private static int appendEmptyParagraphRun(Paragraph p,
                                               StyledText paraBuilder, Density mDeviceInfo, int maxFontSize) {
        CharacterProperties r_props = ParagraphSpanBuilder.getParagraphStyleProperties(p, getDocumentHolder(mDeviceInfo), true);

        int currRunFontSize;
        currRunFontSize = getFontSize(r_props, mDeviceInfo);

        String va = r_props.getStringVerticalAlign();
        if (va != null && !"".equals(va)) {
            currRunFontSize = (int) (currRunFontSize / 2f);
            if (va.equals("superscript")) {
                builder.addSuperscriptSpan(paraBuilder, 0, 0);
            } else if (va.equals("subscript")) {
                builder.addSubscriptSpan(paraBuilder, 0, 0);
            }

        }


        boolean newBold = r_props.isBooleanBold();
        boolean newItalic = r_props.isBooleanItalic();

        boolean isUnderline = (r_props.getStringUnderline() != null)
                && (!"".equals(r_props.getStringUnderline()));


        boolean newStrike = (r_props.isBooleanStrike())
                || (r_props.isBooleanDoubleStrike());


        int cStyle = Typeface.NORMAL;

        if (newBold && newItalic) {
            cStyle = Typeface.BOLD_ITALIC;
        } else if (newBold) {
            cStyle = Typeface.BOLD;
        } else if (newItalic) {
            cStyle = Typeface.ITALIC;
        } else {
            cStyle = Typeface.NORMAL;
        }

        int newColor = ColorParser.parseColor(r_props.getStringFontColor());
        if ("".equals(r_props.getStringFontColor())) {
            newColor = Color.BLACK;
        }

        int fontSize = Math.max(currRunFontSize, maxFontSize);

        builder.addFontSizeSpan(paraBuilder, 0, 0, mDeviceInfo, currRunFontSize);
        builder.addColorSpan(paraBuilder, 0, 0, newColor);
        builder.addFontSpan(paraBuilder, 0, 0, r_props, cStyle);

        if (newBold) {
            builder.addBoldSpan(paraBuilder, 0, 0);
        }
        if (newItalic) {
            builder.addItalicSpan(paraBuilder, 0, 0);
        }

        if (isUnderline) {
            builder.addUnderlineSpan(paraBuilder, 0, 0, r_props);
        }

        if (newStrike) {
            builder.addStrikeSpan(paraBuilder, 0, 0);
        }

        return fontSize;
    }

    private static int getBulletLevel(Paragraph p) {
        Bullet b = p.getBullet();
        int level = -1;
        if (b != null)
            level = b.getLevel();

        return level;
    }

    private static DocumentHolder getDocumentHolder(Density mDeviceInfo) {
        return mDeviceInfo.getDocumentHolder();
    }

    private static String getParagraphStyleId(Paragraph p,
                                              DocumentHolder documentHolder) {
        String s = null;

        if (p != null) {
            XParagraphProperties pProps = p.getProperties();

            if (pProps != null) {
                DocumentSession ds = documentHolder.getStyles();
                String styleName = pProps.getStyleName();
                if (styleName == null || styleName.equals(""))
                    styleName = ds.getDefaultParagraphStyleName();
                s = ds.getLinkedStyleId(styleName);
            }
        }

        return s;
    }

    private static int getLineSpacingFlag(XParagraphProperties paraProps) {
        int lineSpacingFlag = 1;

        if (paraProps != null) {
            String rule = paraProps.getSpacingLineRule();
            if (!rule.equals("exact")
                    && !rule.equals("atLeast")) {
                lineSpacingFlag = 1;
            } else {
                lineSpacingFlag = 0;
            }
        }
        return lineSpacingFlag;
    }


}
