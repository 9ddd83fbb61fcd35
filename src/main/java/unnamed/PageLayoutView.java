/*
 * Lays out and paints a paged document as rows on an Android canvas, where each row is a header,
 * one or more pages and a footer. layoutPages walks from the clamped start of the visible range
 * and lays out each row's header and footer when a row begins, then each page. Only after that
 * does it set canDraw, so paintPages draws nothing before the first layout. paintPages, holding
 * lock, draws white rectangles, pages, headers, footers and row gaps, stores each row's unzoomed
 * height for getPageHeight, and posts the page number to pageCountView. prefetchPages lays out
 * pages ahead of time within a height budget and a time budget.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.widget.TextView;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.util.Hashtable;

/**
 * Page layout view implementation
 * 
 */
public class PageLayoutView extends LayoutBase {
    /**
     * Shows the current and total page numbers; when it is null, paintPages skips that update.
     */
    protected TextView pageCountView = null;

    /**
     * Stays false until layoutPages completes, so paintPages returns at once before the first
     * layout.
     */
    private boolean canDraw = false;

    /**
     * @param ctx
     *            context object
     * @param doc
     *            document object
     * @param ctl
     *            PageControl object
     * @param set
     *            LayoutSettings object
     * @param textView
     *            TextView object
     * @param scroller
     *            ScrollTransporter object
     */
    public PageLayoutView(Quickword ctx, DocumentPages doc, PageControl ctl, LayoutContext set, TextView textView, ScrollTransporter scroller) {
        super(ctx, doc, ctl, set, scroller);
        pageCountView = textView;
    }

    /**
     * Draws part of page.
     * 
     * @param canvas
     *            - canvas object
     * @param x
     *            - X coordinate
     * @param y
     *            - Y coordinate
     * @param h
     *            - part height
     * @param page
     *            - part page
     * @return Part height
     */
    private int drawPart(Canvas canvas, int x, int y, int h, Page page) {
        // Returns h plus the height that page.draw reports, or h unchanged when there is no page
        // or it is not ready.
        if (page != null) {
            if (page.isReady()) {
                int drawn = page.draw(x, y, canvas, control.getPaint());
                y += drawn;
                h += drawn;
            }
        }
        return h;
    }

    protected int drawHeader(Canvas canvas, int x, int y, int yPage) {
        int h = 0;
        // Any Throwable from fetching or drawing the header is logged and 0 is returned, so
        // paintPages goes on with the row.
        try {
            h = drawPart(canvas, x, y, h, pages.getHeader(yPage));
        } catch (Throwable t) {
            Log.error("Exception in drawHeader", t);
        }
        return h;
    }

    protected int drawFooter(Canvas canvas, int x, int y, int yPage) {
        int h = 0;
        try {
            h = drawPart(canvas, x, y, h, pages.getFooter(yPage));
        } catch (Throwable t) {
            Log.error("Exception in drawHeader", t);
        }
        return h;
    }

    @Override
    public int measurePage(Page page, float zoom) {
        // Always 0; this view does not measure pages here.
        return 0;
    }

    @Override
    public int computeLimit(Page page, PageDescriptor pages, float zoom) {
        // Content width at this zoom minus both margins scaled by zoom: content width 800, margins
        // 50 and 40 and zoom 1.5 give 800 - 135 = 665.
        return control.createPageInfo(pages, zoom).getContentWidth() - (int) ((page.getRightMargin() + page.getLeftMargin()) * zoom);
    }

    /**
     * Layouts page.
     * 
     * @param page
     *            page object
     * @param pi
     *            PageInfo object
     * @param zoom
     *            zooming value
     * @param offset
     *            offset coordinate
     * @param endOffset
     *            end offset
     * @param showSearchHit
     *            whether the page holds the current search hit
     * @param force
     *            inverted flag passed on to the page cache
     * @return Laid out height, or 0 without a page
     */
    public int layoutPage(Page page, PageInfo pi, float zoom, int offset, int endOffset, boolean showSearchHit, boolean force) {
        int height = 0;

        if (page != null) {
            page.setZoom(zoom);
            // Same width rule as computeLimit, but taken from the PageInfo the caller passes in.
            int limit = pi.getContentWidth() - (int) ((page.getRightMargin() + page.getLeftMargin()) * zoom);

            setPageLimit(page, limit);
            // The height comes from layout; layoutElements then uses the same limit, and force is
            // passed to it inverted.
            height = page.layout(limit, true);

            page.layoutElements(limit, true, false, offset, endOffset, showSearchHit, !force);
        }

        return height;
    }

    public void reset() {
        pages.reset();

    }

    public void setCurrentPage(int newPage) {
        pages.setCurrentPage(newPage);

    }

    /**
     * Draws pages according to their position.
     * 
     * @param yLimit
     *            limit of the drawn height
     * @param zoom
     *            zooming value
     * @param index
     *            index of the first page
     * @param size
     *            index where the walk stops
     * @param step
     *            step between page indices
     * @param timeOut
     *            time limit for pages
     */
    @Override
    protected void prefetchPages(int yLimit, float zoom, int index, int size, int step, long timeOut) {
        // A start index outside the document's first and last page indices ends the prefetch
        // without laying anything out.
        if (index < ((Integer) document.getPageIndices().first()).intValue() || index > ((Integer) document.getPageIndices().last()).intValue()) {
            return;
        }

        int drawn = 0;
        Page page;
        // The loop stops only when i equals size or a budget runs out, so size must be reachable
        // from index by adding step, for example step -1 from 10 down to 4.
        for (int i = index; i != size; i += step) {
            // drawn is the sum of laid-out heights; it is checked before each page, so the page
            // that crosses yLimit is still laid out.
            if (drawn > yLimit) {
                onHeightLimitReached();
                return;
            }

            // timeOut is an absolute time in milliseconds, as returned by currentTimeMillis.
            if (System.currentTimeMillis() > timeOut) {
                stopPrefetch();
                return;
            }

            page = pages.getPage(i);

            if (page != null) {
                PageInfo pi = control.createPageInfo(control.getPageDescriptor(i), zoom);

                try {
                    boolean isCurrentPage = false;

                    // While a text search is active, only the search's current page is laid out
                    // with showSearchHit set to true.
                    if (Quickword.getInstance().getTextSearch().isActive()) {
                        if (i == Quickword.getInstance().getTextSearch().getCurrentPage()) {
                            isCurrentPage = true;
                        } else {
                            isCurrentPage = false;
                        }
                    }

                    drawn += layoutPage(page, pi, zoom, 0, 0, isCurrentPage, false);

                    viewport.getPageTracker().markPage(i);
                } catch (Throwable t) {
                    Log.error("Page layout draw bitmap: ", t);

                    // On OutOfMemoryError a GC is requested and message 16 is sent to control
                    // after 100 ms; any other error is only logged, and the loop moves on to the
                    // next page.
                    if (t instanceof OutOfMemoryError) {
                        System.gc();

                        Message message = new Message();
                        message.what = 16;
                        control.sendDelayedMessage(message, 100);
                    }
                }
            }

        }
    }

    @Override
    protected void layoutPages(int yLimit, PageRange start, float zoom) {
        this.zoomScale = zoom;
        PageRange range = new PageRange(start.getPage(), start.getOffset());
        // Works on a copy, so start is not changed while the copy is clamped against visibleRange.
        document.clampRange(range, this.visibleRange);

        int cachePagesIndex = range.getPage();
        int cachePagesSize = ((Integer) document.getPageIndices().last()).intValue();

        int offset = 0;

        // Only a negative start offset is carried over, which widens the budget: an offset of -200
        // with a yLimit of 1000 allows 1200 of laid-out height.
        if (range.getOffset() < 0) {
            offset = range.getOffset();
        }

        // Requires layout to be a LayoutTransporter; the first page's row number is where the row
        // count starts.
        int rowNumber = ((LayoutTransporter) this.layout).getRowOfPage(cachePagesIndex);
        PageInfo pi = null;
        int biEndPage = 0;

        for (int i = cachePagesIndex; i <= cachePagesSize && offset <= yLimit; ++i) {
            Page page = pages.getPage(i);
            if (page != null) {
                // A row begins when the page model says so, or when paintPages marked the page as
                // a row start. The first page always sets pi, so pi is never null in layoutPage.
                boolean canStartNewRow = pages.startsRow(i, rowNumber) || page.isRowStart();
                if (canStartNewRow || i == cachePagesIndex) {
                    rowNumber++;
                    pi = control.createPageInfo(control.getPageDescriptor(i), zoom);
                    // rowNumber was just incremented, so rowNumber - 1 is the row that this page
                    // opens.
                    layoutHeader(rowNumber - 1, pi, zoom);
                    layoutFooter(rowNumber - 1, pi, zoom);
                }

                try {
                    boolean isCurrentPage = false;

                    if (Quickword.getInstance().getTextSearch().isActive()) {
                        if (i == Quickword.getInstance().getTextSearch().getCurrentPage()) {
                            isCurrentPage = true;

                        } else {
                            isCurrentPage = false;
                        }
                    }
                    offset += layoutPage(page, pi, zoom, 0, 0, isCurrentPage, false);
                    viewport.getPageTracker().markPage(i);
                    // biEndPage records the last index attempted, including a page whose layout
                    // failed, and finishLayout receives it.
                    biEndPage = i;
                } catch (Throwable t) {
                    Log.error("Page layout draw bitmap: ", t);

                    if (t instanceof OutOfMemoryError) {
                        System.gc();

                        Message message = new Message();
                        message.what = 16;
                        control.sendDelayedMessage(message, 100);
                    }

                    biEndPage = i;
                }
            }
        }

        finishLayout(range, biEndPage);
        // Set only after finishLayout, which allows paintPages to draw.
        canDraw = true;
    }

    /**
     * Lays out the header of a row.
     * 
     * @param index
     *            row index
     * @param pi
     *            PageInfo object
     * @param zoom
     *            zooming value
     */
    public void layoutHeader(int index, PageInfo pi, float zoom) {
        // Lays out the header of the row; layoutFooter lays out its footer.
        layoutPage(numberPage(pages.getHeader(index), index), pi, zoom, 0, 0, false, true);
    }

    /**
     * Puts the number of the row (from 1) in the PAGE fields of its header or footer, whose lines
     * are then laid out anew.
     */
    private Page numberPage(Page page, int index) {
        if (page != null) {
            updatePageField(page, index + 1);
            page.release();
        }
        return page;
    }

    /**
     * Draws pages on the canvas.
     * 
     * @param canvas
     *            canvas for drawing
     * @param clipWidth
     *            width of clipping area
     * @param clipHeight
     *            height of clipping area
     * @param paddingLeft
     *            left padding of the view
     * @param paddingRight
     *            right padding of the view
     * @param pageCount
     *            number of pages
     */
    @Override
    public void paintPages(Canvas canvas, int clipWidth, int clipHeight, int paddingLeft, int paddingRight, int pageCount) {
        // Drawing is serialised on lock; the whole walk below runs inside it.
        synchronized (lock) {

            if (layout == null || !canDraw) {
                return;
            }

            int offset = visibleRange.getOffset();
            int firstPage = visibleRange.getPage();

            int rowNumber = ((LayoutTransporter) this.layout).getRowOfPage(firstPage);
            int rowTop = -1;
            PageInfo pi = null;

            int color = viewport.getResources().getColor(PageControl.backgroundColorId);

            control.setCurrentPageIndex(rowNumber);
            // The row number counted from 1 is what the user sees as the page number.
            int currentPageNumber = ((LayoutTransporter) this.layout).getRowOfPage(firstPage) + 1;

            if (firstPage < 0) {
                control.setScrollPage(0);
            }

            int realStartPage = pageCount - 1;
            Page rp = pages.getPage(realStartPage);

            // Steps back from pageCount - 1 to the nearest index that has a page, no further than 0.
            while (rp == null && realStartPage > 0) {
                --realStartPage;
                rp = pages.getPage(realStartPage);
            }

            int right = -1;

            int counter = -1;
            for (int i = firstPage; i <= visibleRange.getLastPage() && offset <= clipHeight; ++i) {
                Page page = pages.getPage(i);

                if (page == null || !page.isReady()) {
                    continue;
                }

                boolean canStartNewRow = pages.startsRow(i, rowNumber);

                boolean isTheLastPageInRow = false;
                if (i < visibleRange.getLastPage()) {
                    // A page ends its row when the next page starts row rowNumber + 1, or when it
                    // is the last visible page.
                    isTheLastPageInRow = pages.startsRow(i + 1, rowNumber + 1);
                } else {
                    isTheLastPageInRow = true;
                }
                if (canStartNewRow || i == firstPage) {
                    // counter tracks the height used so far in the row and is compared with the
                    // row's minimum height further down.
                    counter = this.layout.computeOffset(canStartNewRow, firstPage);
                    pi = control.createPageInfo(control.getPageDescriptor(i), zoomScale);

                    right = pi.computeLeft(clipWidth, control.getViewWidth(),
                            paddingLeft, paddingRight, control.getExtraPadding());

                    control.setMaxScrollX(pi.getWidth() > control.getMaxHorizontalScroll() ? pi.getWidth() : control.getMaxHorizontalScroll());

                    rowTop = offset;

                    if (canStartNewRow) {
                        // The header starts 6 px below offset, and any surplus in the header area
                        // goes to the bottom gap. With an area of 120, top 20, bottom 10 and
                        // height 50, diff is 40 and h2 becomes 50. The rectangle is 120 tall, and
                        // offset ends 126 below its old value.
                        int y = offset + 6;
                        int h1 = pi.getHeaderTop();
                        int h2 = pi.getHeaderBottom();
                        int h3 = pi.getHeaderHeight(rowNumber);
                        int diff = pi.getHeaderArea() - (h1 + h2 + h3);

                        if (diff > 0) {
                            h2 += diff;
                        }

                        ParagraphSpanBuilder.drawRect(right, y, pi.getWidth(), h1 + h3 + h2,
                                canvas, control.getPaint(), Color.WHITE);

                        y += h1;
                        drawHeader(canvas, pi.getContentLeft() + right, y, rowNumber);
                        offset = y + (h3 + h2);
                    }
                }

                int h = page.getHeight(zoomScale);
                // A first page with no height yet stops the whole paint pass.
                if (h <= 0 && i == firstPage) {
                    return;
                }
                counter += h;

                if (pi == null) {
                    pi = control.createPageInfo(control.getPageDescriptor(i), zoomScale);
                }

                int minHeight = pi.getMinHeight(rowNumber);
                // The last page in a row is stretched so the row reaches its minimum height:
                // minHeight 1000, counter 700 and h 300 make h 600.
                if (isTheLastPageInRow && counter < minHeight) {
                    h = minHeight - counter + h;
                }

                try {
                    // This flag is what layoutPages later reads through isRowStart.
                    page.setRowStart(canStartNewRow);

                    ParagraphSpanBuilder.drawRect(right, offset,
                            pi.getWidth(), h, canvas, control.getPaint(),
                            Color.WHITE);

                    if (control.getPaint() != null) {
                        // x is the page's left edge in pixels: the row's left position, plus the
                        // content left, plus the zoomed left margin.
                        int x = (int) (pi.getContentLeft() + right + page.getLeftMargin() * zoomScale);
                        page.draw(x, offset, canvas, control.getPaint());

                        // Highlight rectangles are drawn only on the page that control marks as
                        // the jump page.
                        if (i == control.getJumpPage()) {
                            if (control.getHighlightRects() != null) {

                                AnnotationRenderer.draw(AnnotationRenderer.position(control.getHighlightRects(), x, offset),
                                        canvas, x, offset);

                            }
                        }

                        if (page instanceof TablePage) {
                            // The table end is drawn when the next page is past the end, is a
                            // TextPage, or starts a new row.
                            if (i + 1 == pages.size() || pages.getPage(i + 1) instanceof TextPage || pages.startsRow(i + 1, rowNumber)) {
                                ((TablePage) page).drawTableEnd(offset, canvas,
                                        control.getPaint(), x);
                            }
                        }
                    }
                    // offset moves on only after a successful draw; a page that throws leaves
                    // offset where it was.
                    offset += h;
                } catch (Throwable t) {
                    Log.error("Page layout draw bitmap: ", t);

                    if (t instanceof OutOfMemoryError) {
                        System.gc();
                        Message message = new Message();
                        message.what = 16;
                        control.sendDelayedMessage(message, 100);
                    }
                }

                if (isTheLastPageInRow) {
                    int h1 = pi.getFooterTop();
                    int h2 = pi.getFooterBottom();
                    int h3 = pi.getFooterHeight(rowNumber);
                    // Unlike the header, the footer's surplus is added to its top gap, so the
                    // footer content sits at the bottom of the footer area.
                    int diff = pi.getFooterArea() - (h1 + h2 + h3);

                    if (diff > 0) {
                        h1 += diff;
                    }

                    ParagraphSpanBuilder.drawRect(right, offset, pi.getWidth(),
                            h1 + h3 + h2, canvas, control.getPaint(),
                            Color.WHITE);

                    offset += h1;
                    drawFooter(canvas, pi.getContentLeft() + right, offset, rowNumber);
                    offset += h3 + h2;

                    // The gap between rows is filled with the view's background colour rather than
                    // white.
                    ParagraphSpanBuilder.drawRect(right, offset, pi.getWidth(), PageInfo.ROW_GAP,
                            canvas, control.getPaint(), color);
                    // Only the first height stored for a row is kept, and it is divided by
                    // zoomScale, so a later paint at another zoom does not replace it.
                    if (!pageHeights.containsKey(rowNumber)
                            && rowTop != -1) {
                        pageHeights.put(rowNumber,
                                (int) ((offset - rowTop) / zoomScale));
                    }
                    ++rowNumber;
                }
            }

            // The view is updated only when the visible number changes. setText is posted through
            // the view with a 10 ms delay, and the text takes the form "3\n/\n12".
            if (pageCountView != null && control.visiblePageNumber != currentPageNumber) {
                if (pages.getPageCount() > 0) {
                    String pageNumberTxt = currentPageNumber + "\n/\n" + pages.getPageCount();
                    pageCountView.postDelayed(new Runnable() {
                        public void run() {
                            pageCountView.setText(pageNumberTxt);
                        }
                    }, 10);
                    control.setVisiblePageNumber(currentPageNumber);
                }
            }
        }
    }

    public void setDocument(PageCache pageCache) {
        pages.setPageCache(pageCache);
    }

    public int getPageCount() {

        return pages.getPageCount();
    }

    public int getPageOffset(final int page) {
        return pages.getPageOffset(page);
    }

    public void layoutFooter(int index, PageInfo pi, float zoom) {
        layoutPage(numberPage(pages.getFooter(index), index), pi, zoom, 0, 0, false, true);

    }

    /**
     * This method finds field in paragraph of the page. Then finds its code
     * through the field manager. Checks is field PAGE, then updates paragraph
     * text with current page number
     * 
     * @param targetPage
     *            page
     * @param pageNumber
     *            current page number
     */
    public void updatePageField(Page targetPage, int pageNumber) {
        // Each FieldRef span whose field instruction contains "PAGE " has its text replaced by
        // pageNumber; other fields are left as they are.
        if (targetPage.getText() != null) {
            SpanEntry[] findings = targetPage.getText().getSpanEntries(FieldRef.class);
            for (int i = 0; i < findings.length; i++) {
                int fieldIndex = ((FieldRef) findings[i].getSpan()).getFieldIndex();
                String instruction = viewport.getDocumentHolder().getFieldResolver().getField(fieldIndex).getInstruction();
                if (instruction != null && instruction.contains("PAGE ")) {
                    targetPage.getText().replace(findings[i].getStart(), findings[i].getEnd(),
                            String.valueOf(pageNumber));
                }
            }

        }

    }

    public int getPageLimit() {

        return pages.getPageLimit();
    }

    /**
     * Maps a row number, counted from 0, to that row's height at zoom 1; paintPages fills it and
     * getPageHeight reads it.
     */
    Hashtable pageHeights = new Hashtable();

    public int getPageHeight(int pageIndex) {
        // Heights are stored under the row number from 0, as getRowOfPage gives it. The result is 0
        // until drawPages has stored a height under that key.
        int inRow = ((LayoutTransporter) layout).getRowOfPage(pageIndex);
        if (pageHeights.containsKey(inRow)) {
            return (Integer) pageHeights.get(inRow);
        }
        return 0;
    }

    public PageModel getPageModel() {
        return this.pages;
    }
}
