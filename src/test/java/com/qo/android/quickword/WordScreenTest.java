package com.qo.android.quickword;

import static com.qo.android.quickcommon.SharedDocuments.count;
import static com.qo.android.quickcommon.SharedDocuments.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.TabStopSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.quickcommon.SharedDocuments;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LineBreakLayout;
import unnamed.Page;
import unnamed.Paragraph;
import unnamed.ResourceInit;
import unnamed.Run;
import unnamed.SpanEntry;
import unnamed.StyleSpan;
import unnamed.StyledText;
import unnamed.TableBlock;
import unnamed.TableCell;
import unnamed.TextPage;
import unnamed.UnderlineStyle;

/**
 * The word screen with formatted.docx: a heading in a style of styles.xml, a paragraph of
 * differently formatted runs (without paragraph properties), a centred paragraph with a line
 * break and contextual spacing, a long justified and indented paragraph, an empty one, and one
 * after a page break.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordScreenTest {
    private Quickword quickword;
    private PageControl view;

    /** Opens a file as the launcher opens a picked one, and waits until its pages are shown. */
    static Quickword open(String resource, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.copy(WordScreenTest.class.getResourceAsStream(resource), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return SharedDocuments.openWord(Uri.fromFile(file), new Intent());
    }

    private void open(String resource) throws Exception {
        quickword = open(resource, "document.docx");
        view = Quickword.getPageView(quickword);
    }

    private void open() throws Exception {
        open("/word/formatted.docx");
    }

    private Page page(int index) {
        return view.getDrawArray().getPage(index);
    }

    /** The paint that draws the character at offset of a page, with its spans applied. */
    private TextPaint paintAt(int pageIndex, int offset) {
        TextPaint paint = new TextPaint(ResourceInit.textPaint);
        for (SpanEntry e : page(pageIndex).getText().getSpanEntries(offset, offset + 1, CharacterStyle.class)) {
            ((CharacterStyle) e.getSpan()).updateDrawState(paint);
        }
        return paint;
    }

    private static boolean bold(TextPaint p) {
        return p.isFakeBoldText() || (p.getTypeface() != null && p.getTypeface().isBold());
    }

    private int countPixels(int color) {
        return count(draw(view), color);
    }

    @Test
    public void opensTheDocumentInOrderWithItsFormatting() throws Exception {
        open();
        assertEquals("document.docx", quickword.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, quickword.findViewById(ResourceHelper.getViewId("horizontal_progress")).getVisibility());
        assertEquals(View.INVISIBLE, quickword.findViewById(ResourceHelper.getViewId("circle_progress")).getVisibility());
        assertEquals(6, view.getDrawArray().getPageCount());
        assertEquals("Title of the test", page(0).getText().toString());
        assertEquals("Plain bold italic under struck red marked big supsub", page(1).getText().toString());
        assertEquals("Centered line\nsecond line", page(2).getText().toString());
        assertEquals("", page(4).getText().toString());
        assertEquals("After the break", page(5).getText().toString());

        // the heading style, based on Normal, over the document defaults
        TextPaint heading = paintAt(0, 0);
        assertEquals(16 * 96 / 72f, heading.getTextSize(), 0.01);
        assertTrue(bold(heading));
        assertEquals(0xFF2F5496, heading.getColor());
        TextPaint plain = paintAt(1, 0);
        assertEquals(11 * 96 / 72f, plain.getTextSize(), 0.01);
        assertFalse(bold(plain));
        assertEquals(Color.BLACK, plain.getColor());
        assertTrue(bold(paintAt(1, 6)));
        // its style span equals no other kind of span, nor null
        Object boldSpan = page(1).getText().getSpanEntries(6, 7, StyleSpan.class)[0].getSpan();
        assertFalse(boldSpan.equals(null) || boldSpan.equals(new UnderlineStyle()));
        assertTrue(paintAt(1, 11).getTypeface().isItalic() || paintAt(1, 11).getTextSkewX() != 0);
        assertTrue(paintAt(1, 18).isUnderlineText());
        assertTrue(paintAt(1, 24).isStrikeThruText());
        assertEquals(0xFFFF0000, paintAt(1, 31).getColor());
        assertEquals(0xFFFFFF00, paintAt(1, 35).bgColor);
        assertEquals(18 * 96 / 72f, paintAt(1, 42).getTextSize(), 0.01);
        TextPaint sup = paintAt(1, 46);
        TextPaint sub = paintAt(1, 50);
        assertTrue(sup.baselineShift < 0);
        assertEquals(5.5f * 96 / 72f, sup.getTextSize(), 0.01);
        // subscript is lowered, not drawn bold-italic
        assertTrue(sub.baselineShift > 0);
        assertFalse(bold(sub));

        // centred, broken at its line break, with the spacing before above its first line only
        LineBreakLayout centred = ((TextPage) page(2)).getLineLayout(page(2).getLayoutWidth(), 1f);
        assertEquals(2, centred.getLineCount());
        assertEquals("Centered line\n".length(), centred.getLineStart(1));
        assertTrue(centred.getPrimaryHorizontal(0) > 20);
        assertEquals(16, centred.getLineBottom(0) - centred.getLineTop(0)
                - (centred.getLineBottom(1) - centred.getLineTop(1)));
        // left indent 720 and first line 360 twips: 72 pixels
        LineBreakLayout indented = ((TextPage) page(3)).getLineLayout(page(3).getLayoutWidth(), 1f);
        assertEquals(72f, indented.getPrimaryHorizontal(0), 0.5);
        // after the centred paragraph's contextual spacing, in the same (default) style: no spacing above
        assertEquals(indented.getLineBottom(1) - indented.getLineTop(1), indented.getLineBottom(0) - indented.getLineTop(0));
        assertTrue(indented.getLineCount() > 20);

        assertTrue(countPixels(0xFFFF0000) > 10);
        assertTrue(countPixels(0xFFFFFF00) > 10);
    }

    @Test
    public void laysOutTabStopsAndALineWrappedBeforeAStyleChange() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(20);
        // a tab goes to the text's tab stop, not to the default grid
        StyledText tabbed = new StyledText().append("a\tb");
        tabbed.setSpan(new TabStopSpan.Standard(100), 0, 3, 0);
        assertEquals(100, new LineBreakLayout(tabbed, paint, 200, 1f, 0f).getPrimaryHorizontal(2), 0.5);
        // the break goes back before the bigger text, and the next line counts its first character too
        StyledText styled = new StyledText().append("aaa bbbbcccccccccccccccccccc");
        styled.setSpan(new AbsoluteSizeSpan(24), 8, styled.length(), 0);
        LineBreakLayout wrapped = new LineBreakLayout(styled, paint, 150, 1f, 0f);
        assertTrue(wrapped.getLineCount() > 2);
        for (int line = 0; line < wrapped.getLineCount(); line++) {
            assertTrue(wrapped.getLineWidth(line) <= 150);
        }
    }

    private int scrolled() {
        return view.m_transporter.getScrollOffset();
    }

    private MotionEvent touch(int action, long down, long time, float y) {
        return MotionEvent.obtain(down, time, action, 100, y, 0);
    }

    @Test
    // the views lay pages out for a scroll until a clock's deadline: on the test's clock, so that a busy machine lays
    // out as many as an idle one
    @Config(instrumentedPackages = {"unnamed", "com.qo.android.quickword"})
    public void dragsFlingsAndKeysScroll() throws Exception {
        open();
        long down = SystemClock.uptimeMillis();
        quickword.onTouchEvent(touch(MotionEvent.ACTION_DOWN, down, down, 400));
        for (int i = 1; i <= 10; i++) {
            quickword.onTouchEvent(touch(MotionEvent.ACTION_MOVE, down, down + 100 * i, 400 - 20 * i));
        }
        quickword.onTouchEvent(touch(MotionEvent.ACTION_UP, down, down + 2000, 200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int dragged = scrolled();
        assertTrue(dragged > 150);

        assertTrue(quickword.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dragged + 20, scrolled());

        // a fling, which starts with a touch, travels the whole distance of its scroller,
        // remainders of its steps included
        Scroller reference = new Scroller(quickword);
        reference.fling(0, 0, 0, -3500, 0, 0, -10000, 10000);
        long now = SystemClock.uptimeMillis();
        quickword.onTouchEvent(touch(MotionEvent.ACTION_DOWN, now, now, 400));
        view.fling(0, -3500, 0, false, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(dragged + 20 - reference.getFinalY(), scrolled());
    }

    @Test
    public void drawsInTheNightModeColoursOfThePreferences() throws Exception {
        open();
        QuickofficeFileManager.getPreferences(quickword).edit().putInt("NightModeBGColor", Color.BLACK)
                .putInt("NightModeTextColor", 0xFF00FF00).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(countPixels(Color.BLACK) > 1000);
        assertEquals(0, countPixels(0xFFFF0000));
        assertTrue(countPixels(0xFF00FF00) > 10);
    }

    @Test
    public void laysThePagesOutAgainWhenTheViewChangesSize() throws Exception {
        open();
        int lines = ((TextPage) page(3)).getLineLayout(page(3).getLayoutWidth(), 1f).getLineCount();
        view.layout(0, 0, view.getWidth() / 2, view.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextPage) page(3)).getLineLayout(page(3).getLayoutWidth(), 1f).getLineCount() > lines);
    }

    /** formatted.doc: the blank template with "Plain bold text" put in by HWPF, "bold" in bold. */
    @Test
    public void opensAWord97DocumentWithItsRuns() throws Exception {
        quickword = open("/word/formatted.doc", "document.doc");
        view = Quickword.getPageView(quickword);
        assertTrue(quickword.documentLoaded);
        assertEquals("Plain bold text", page(0).getText().toString());
        assertFalse(bold(paintAt(0, 0)));
        assertTrue(bold(paintAt(0, 6)));
        assertEquals(12 * 96 / 72f, paintAt(0, 6).getTextSize(), 0.01);
    }

    /** table.doc: a paragraph with a HYPERLINK field, a table of two rows whose second cell holds two paragraphs. */
    @Test
    public void aWord97TableKeepsItsCellsInOrderAndAFieldShowsItsResult() throws Exception {
        quickword = open("/word/table.doc", "table.doc");
        view = Quickword.getPageView(quickword);
        assertEquals("See the link here.", page(0).getText().toString());
        List blocks = quickword.getDocumentHolder().getDocumentModel().getSectionBlocks(0);
        assertEquals(3, blocks.size());
        TableBlock table = (TableBlock) blocks.get(1);
        StringBuilder cells = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            for (Object cell : table.getRow(row).getCells()) {
                cells.append('|');
                for (Object p : ((TableCell) cell).getBlocks()) {
                    for (Object run : ((Paragraph) p).getRuns()) {
                        cells.append(((Run) run).getText());
                    }
                    cells.append(';');
                }
            }
        }
        assertEquals("|A1;|B1;second;|A2;|B2;", cells.toString());
    }

    @Test
    public void showsAnErrorForAFileItCannotRead() throws Exception {
        open("/robolectric.properties");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(quickword.documentLoaded);
    }
}
