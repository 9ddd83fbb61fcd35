package com.qo.android.quickword;

import static com.qo.android.quickcommon.SharedDocuments.choices;
import static com.qo.android.quickcommon.SharedDocuments.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.quickcommon.SharedDocuments;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BulletSpan;
import unnamed.CustomReplacementSpan;
import unnamed.GestureHandler;
import unnamed.HighlightHandle;
import unnamed.LineBreakLayout;
import unnamed.PageBlock;
import unnamed.PageInfo;
import unnamed.PageLayoutView;
import unnamed.Paragraph;
import unnamed.ResourceInit;
import unnamed.ShapeLayout;
import unnamed.SpanEntry;
import unnamed.TablePage;
import unnamed.TextPage;

/**
 * The word screen's pages, tables, lists, images, links and its view, zoom and go-to dialogs, with
 * pages.docx (a small page with a header, a footer with a PAGE field, lists, a hyperlink and a
 * HYPERLINK field, text over two pages and a page break) and tables.docx (a shaded table with a
 * vertical merge and a span, a wide table, a picture, a broken picture and a text box).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordPagesTest {
    private Quickword quickword;
    private PageControl view;

    private void open(String name) throws Exception {
        quickword = WordScreenTest.open("/word/" + name, name);
        view = Quickword.getPageView(quickword);
    }

    /** Draws the page view as the screen does, and lets a moment pass. */
    private Bitmap draw() {
        Bitmap bitmap = SharedDocuments.draw(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return bitmap;
    }

    private AlertDialog menu(String item) {
        shadowOf(quickword).clickMenuItem(ResourceHelper.getMenuItemId(item));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Checks an item of the dialog's list and presses OK. */
    private void choose(AlertDialog dialog, int item) {
        choices(dialog.getWindow().getDecorView()).performItemClick(null, item, item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label() {
        return ((TextView) quickword.findViewById(ResourceHelper.getViewId("page_number"))).getText().toString();
    }

    private int startOf(int printedPage) {
        return ((PageBlock) view.getDrawArray().pageBlocks.get(printedPage)).getStartPage();
    }

    @Test
    public void pageLayoutShowsThePrintedPagesOfTheSectionWithHeadersFootersAndNumbers() throws Exception {
        open("pages.docx");
        choose(menu("menu_view"), 0);
        assertTrue(view.isPageLayoutMode());
        draw();
        // the section's page, 5400 x 8400 twips with margins of 900 and 1000, at 100%
        PageInfo page = view.getPageInfo(0);
        assertEquals(360, page.getWidth());
        assertEquals(60, page.getContentLeft());
        assertEquals(560 - 66 - 66, page.getMinHeight(0));
        // the text runs on to a second page, and the page break starts a third
        assertEquals(3, view.getDrawArray().pageBlocks.size());
        assertEquals("After the page break", view.getDrawArray().getPage(startOf(2)).getText().toString());
        assertEquals("1\n/\n3", label());
        assertEquals("Running header", view.getDrawArray().getPageCache().getHeader(0).getText().toString());
        assertEquals("Page 1", view.getDrawArray().getPageCache().getFooter(0).getText().toString());
        // rows grow by the header and footer bands and the gap: the scroll reaches the third page
        view.scrollVerticalBy(100000);
        draw();
        assertEquals("3\n/\n3", label());
        assertEquals("Page 3", view.getDrawArray().getPageCache().getFooter(2).getText().toString());
    }

    @Test
    public void goToShowsThePrintedPageInPageLayout() throws Exception {
        open("pages.docx");
        choose(menu("menu_view"), 0);
        shadowOf(quickword).clickMenuItem(ResourceHelper.getMenuItemId("menu_goto"));
        Dialog goTo = ShadowDialog.getLatestDialog();
        assertEquals("Pages:  3", ((TextView) goTo.findViewById(ResourceHelper.getViewId("total_pages"))).getText().toString());
        ((EditText) goTo.findViewById(ResourceHelper.getViewId("goto_page"))).setText("2");
        goTo.findViewById(ResourceHelper.getViewId("ok_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(startOf(1), view.getScrollPosition().getPage());
        assertEquals(0, view.getScrollPosition().getOffset());
        draw();
        assertEquals("2\n/\n3", label());
        assertEquals(2, quickword.getCurrentNumber());
        assertEquals("Page 2", view.getDrawArray().getPageCache().getFooter(1).getText().toString());
    }

    @Test
    public void viewAndZoomDialogsSwitchTheViewAndFitThePage() throws Exception {
        open("pages.docx");
        AlertDialog viewDialog = menu("menu_view");
        assertTrue(choices(viewDialog.getWindow().getDecorView()).isItemChecked(1));
        choose(viewDialog, 0);
        assertTrue(view.isPageLayoutMode());
        draw();

        AlertDialog zoomDialog = menu("menu_zoom");
        assertFalse(zoomDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        choose(zoomDialog, 1);
        assertEquals(320 / 360f, view.getCurrentZoom(), 0.001);
        assertEquals(1, QuickofficeFileManager.getPreferences(quickword).getInt("FitMode", -1));

        // fit to screen on the last page: the height of its row as drawn fills the view
        view.goToPage(3);
        draw();
        choose(menu("menu_zoom"), 0);
        int rowHeight = ((PageLayoutView) PageControl.getPageRenderer(view)).getPageHeight(view.getScrollPosition().getPage());
        assertTrue(rowHeight > 560);
        assertEquals(view.getHeight() / (float) rowHeight, view.getCurrentZoom(), 0.001);

        // turning the screen closes an open dialog and lays the pages out anew
        viewDialog = menu("menu_view");
        quickword.onConfigurationChanged(quickword.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewDialog.isShowing());
        assertFalse(view.getDrawArray().getPage(startOf(2)).isReady());
        draw();
        assertTrue(view.getDrawArray().getPage(startOf(2)).isReady());

        choose(menu("menu_view"), 1);
        assertFalse(view.isPageLayoutMode());
    }

    @Test
    public void tablesShowTheirCellsAndAWideTableScrollsSideways() throws Exception {
        open("tables.docx");
        TablePage header = (TablePage) view.getDrawArray().getPage(1);
        Bitmap shown = draw();
        // shading as the cells give it: orange, and blue over the two merged cells
        assertTrue(count(shown, 0xFFFFC000) > 1000);
        assertTrue(count(shown, 0xFF00B0F0) > 400);
        assertTrue(view.getDrawArray().getPage(4) instanceof TablePage);
        assertTrue(view.getDrawArray().getPage(5) instanceof TextPage);

        // the arrow key moves the first table, all its rows
        quickword.onKeyDown(22, null);
        assertEquals(-20, header.getLeft());
        assertEquals(-20, view.getDrawArray().getPage(4).getLeft());
        // a fling over the wide table moves it by the fling's distance, no further
        int wide = 6;
        int extent = ((TablePage) view.getDrawArray().getPage(wide)).getExtent();
        Scroller reference = new Scroller(quickword);
        reference.fling(0, 0, -1200, 0, -extent, 0, -10000, 10000);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 20 + view.getPageTopOffset(wide, false), 0);
        new GestureHandler(view).onFling(down, down, -1200, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(reference.getFinalX() > -extent);
        assertEquals(reference.getFinalX(), view.getDrawArray().getPage(wide).getLeft());
        assertEquals(reference.getFinalX(), view.getDrawArray().getPage(wide + 1).getLeft());
        assertEquals(-20, header.getLeft());
    }

    @Test
    public void listsImagesAndLinksShowAndATapHighlightsALink() throws Exception {
        open("pages.docx");
        // numbers and bullets hang in the indents of their list levels
        String[] marks = {"1.", "2.", "a)", "3.", "\uf0b7", "\uf0b7"};
        for (int i = 0; i < marks.length; i++) {
            TextPage item = (TextPage) view.getDrawArray().getPage(i + 1);
            assertEquals(marks[i], ((Paragraph) quickword.getDocumentHolder().getDocumentModel().getSectionBlocks(0)
                    .get(i + 1)).getBullet().getText());
            assertEquals(1, item.getText().getSpanEntries(BulletSpan.class).length);
            LineBreakLayout lines = item.getLineLayout(item.getLayoutWidth(), 1f);
            assertEquals(i == 2 ? 96 : 48, lines.getPrimaryHorizontal(0), 0.5);
        }
        assertTrue(count(draw(), 0xFF0000FF) > 0);

        // a tap on the hyperlink highlights it for two seconds
        TextPage links = (TextPage) view.getDrawArray().getPage(7);
        SpanEntry link = links.getText().getSpanEntries(HighlightHandle.class)[0];
        assertEquals("http://example.com/", ((HighlightHandle) link.getSpan()).getUri());
        assertEquals("http://field.example.org/", ((HighlightHandle) ((TextPage) view.getDrawArray().getPage(8))
                .getText().getSpanEntries(HighlightHandle.class)[0].getSpan()).getUri());
        LineBreakLayout lines = links.getLineLayout(links.getLayoutWidth(), 1f);
        float x = links.computeLeft(view.getWidth(), 0, 1f) + lines.getPrimaryHorizontal(link.getStart() + 2);
        float y = 15 + view.getPageTopOffset(7, false) + lines.getLineBottom(0) / 2;
        long now = SystemClock.uptimeMillis();
        quickword.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        quickword.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(7, view.getJumpPage());
        assertTrue(view.getHighlightRects()[0].width() > 50);
        TextPaint paint = new TextPaint(ResourceInit.textPaint);
        ((HighlightHandle) link.getSpan()).updateDrawState(paint);
        assertTrue(paint.bgColor != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(view.getHighlightRects());

        // a picture is fitted to the screen less its paragraph's indent; a broken one is a placeholder
        open("tables.docx");
        TextPage picture = (TextPage) view.getDrawArray().getPage(8);
        SpanEntry image = picture.getText().getSpanEntries(CustomReplacementSpan.class)[0];
        assertEquals(320 - 48, ((CustomReplacementSpan) image.getSpan()).getSize(paint, picture.getText(),
                image.getStart(), image.getEnd(), null));
        view.scrollVerticalBy(150);
        Bitmap shown = draw();
        assertTrue(count(shown, 0xFF00AA00) > 10000);
        assertTrue(count(shown, 0xFFCC3333) > 1000);
        assertTrue(view.getDrawArray().getPage(11) instanceof ShapeLayout);
    }
}
