/*
 * Lays out and paints document pages stacked in one vertical column. layoutPages walks forward
 * from the visible range and lays out each page with layoutPageInView, which first measures the
 * page with measurePage. It stops once the accumulated height passes yLimit and then hands the
 * range to finishLayout. prefetchPages does the same in either direction, within a height limit
 * and a time limit. Both record each laid-out page in the viewport's page tracker, and paintPages
 * later reads visibleRange and zoomScale under lock to draw each page at the accumulated top.
 */
package unnamed;

import android.graphics.Canvas;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public class ContinuousPageView extends LayoutBase {

	public ContinuousPageView(Quickword quickword, DocumentPages document, PageControl control,
			 LayoutContext layoutSettings, ScrollTransporter scrollTransporter) {
		super(quickword, document, control, layoutSettings, scrollTransporter);
	}

	@Override
	public int measurePage(Page page, float zoomScale) {
		// A null page reports height 0, and layoutPageInView reads that 0 as a signal to skip
		// element layout.
		int reportedHeight = 0;
		if (page != null) {
			// The limit, the cleared dirty flag and the zoom are all set on the page before
			// page.layout runs, and layout's return value is the height passed to callers.
			int limit = computeLimit(page, null, zoomScale);
			setPageLimit(page, limit);
			page.setDirty(false);
			page.setZoom(zoomScale);
			reportedHeight = page.layout(limit, false);
		}
		return reportedHeight;
	}

	public int layoutPageInView(Page page, int startElement, int endElem, float zoomScale, boolean isCurrentPage) {
		int reportedHeight = measurePage(page, zoomScale);
		if (reportedHeight != 0) {
			// Only a page with a nonzero measured height gets here, so a null page never does;
			// element layout uses the page's layout width after measurePage.
			page.layoutElements(page.getLayoutWidth(), false, false, startElement, endElem, isCurrentPage, true);
		}
		return reportedHeight;
	}

	@Override
	public int computeLimit(Page page, PageDescriptor pageDescriptor, float zoomFactor) {
		int viewportWidth = viewport.getViewWidth();
		int pageWidth = (int) ((page.getContentWidth() + page.getMarginWidth()) * zoomFactor);
		// This is negative when the scaled page is wider than the viewport: a 1000-pixel viewport
		// and 800 of content plus margin at zoom 1.5 give 1000 - 1200 = -200.
		int testLimit = viewportWidth - pageWidth;

		// viewport minus some slack
		int maxViewLimit = viewportWidth - DeviceUtils.percentOf(viewportWidth, 75);

		// The larger value wins, so maxViewLimit works as a floor; in the example above it
		// replaces the -200.
		return testLimit >= maxViewLimit ? testLimit : maxViewLimit;
	}

	@Override
	protected void prefetchPages(int yLimit, float zoomScale, int currentPage, final int nextPage,final int direction, long yieldAt) {
		// Prefetch. do a few pages. not too many.
		if (currentPage < ((Integer) document.getPageIndices().first()).intValue() || currentPage > ((Integer) document.getPageIndices().last()).intValue()) {
			return;
		}

		// This counts only pages laid out in this call; a null page adds nothing.
		int pixelHeight = 0;

		// Prefetch more than the visible area, but not the entire document.
		for (; currentPage != nextPage; currentPage += direction) {
			// The loop ends by itself only when currentPage equals nextPage, so direction must
			// step onto it; otherwise only these breaks stop it. The height check runs before the
			// next page, so the page that pushes the total over yLimit is still laid out.
			if (pixelHeight > yLimit) {
				onHeightLimitReached();
				break;
			}
			if (System.currentTimeMillis() > yieldAt) {
				stopPrefetch();
				break;
			}
			Page page = document.getPage(currentPage);

			if (page != null) {
				int pageHeight = page.getHeight(zoomScale);

				// make sure that the viewport limit is good
				if (pageHeight > yLimit) {
					// A single page taller than yLimit stops the prefetch, and that page is not
					// laid out.
					stopPrefetch();
					break;
				}

				boolean isCurrentPage;
				// A page counts as current only while a text search is active and it is that
				// search's current page.
				if (Quickword.getInstance().getTextSearch().isActive()) {
					isCurrentPage = currentPage == Quickword.getInstance().getTextSearch().getCurrentPage();
				} else {
					isCurrentPage = false;
				}

				int reportedHeight = layoutPageInView(document.getPage(currentPage), 0, 0, this.zoomScale, isCurrentPage);

				viewport.getPageTracker().markPage(currentPage);

				pixelHeight += reportedHeight;
			}
		}
	}

	@Override
	protected void layoutPages(int yLimit, PageRange visibleRange, float zoomScale) {
		// The value is stored in the field because prefetchPages and paintPages read this field,
		// not a parameter.
		this.zoomScale = zoomScale;
		// This copy lets the clamp below work on a local object rather than on the caller's
		// visibleRange.
		PageRange pageRange = new PageRange(visibleRange.getPage(), visibleRange.getOffset());
		int top = pageRange.getOffset() + ScrollTransporter.TOP;

		if (pageRange.getPage() < 0) {
			control.setScrollPage(0);
		}

		document.clampRange(pageRange, this.visibleRange);

		int lastVisiblePage = (Integer) document.getPageIndices().last();
		int currentPage = pageRange.getPage();
		int endElemIndex;
		int startElemIndex;

		for (; currentPage <= lastVisiblePage; ++currentPage) {
			// Once top passes yLimit, the page before this one becomes the last visible page, so
			// finishLayout gets only pages that started within the limit.
			if (top > yLimit) {
				lastVisiblePage = currentPage - 1;
				break;
			}
			// Only the page holding the document's start or end position gets that position's
			// element offset; every other page passes 0. With start at page 3, offset 5, page 3
			// begins at element 5 and page 4 at 0.
			startElemIndex = document.getStart().getPage() == currentPage ? document.getStart().getOffset() : 0;
			endElemIndex = document.getEnd().getPage() == currentPage ? document.getEnd().getOffset() : 0;

			boolean isCurrentPage;
			if (Quickword.getInstance().getTextSearch().isActive()) {
				isCurrentPage = currentPage == Quickword.getInstance().getTextSearch().getCurrentPage();
			} else {
				isCurrentPage = false;
			}

			int reportedHeight = layoutPageInView(document.getPage(currentPage), startElemIndex, endElemIndex, this.zoomScale, isCurrentPage);

			// Register the laid out page
			viewport.getPageTracker().markPage(currentPage);
			top += reportedHeight;
		}

		finishLayout(pageRange, lastVisiblePage);

	}

	@Override
	public void paintPages(Canvas c, int pageWidth, int clipBottom, int paddingLeft, int paddingRight, int pageCount) {
		synchronized (lock) {
        int top = visibleRange.getOffset() + ScrollTransporter.TOP;

        int page = visibleRange.getPage();

        if(page < 0){
            control.setScrollPage(0);
        }

        // Painting stops after the last visible page or once top passes clipBottom; a null page is
        // skipped and top does not move.
        for (; page <= visibleRange.getLastPage() && top <= clipBottom; ++page) {
            Page p = document.getPage(page);

            if (p != null) {
                p.setDirty(false);

                int pageLeft = p.getLeft();
                if ((p instanceof TablePage)) {
                    int xExtent = ((TablePage) p).getExtent();
                    if (pageLeft > pageWidth && xExtent + pageLeft < pageWidth) {
                        int right = pageWidth - pageLeft;
                    }
                }

                int left = p.computeLeft(pageWidth, pageWidth - DeviceUtils.percentOf(pageWidth, 75), zoomScale) + this.control.getPaddingLeft();

                int pageHeight = p.draw(left, top, c, this.control.getPaint());
                // A table page's closing edge is drawn only when it is the document's last page or
                // the next page is a text page, so a run of table pages is closed once, on its
                // final page.
                if ((p instanceof TablePage) && (page + 1 == document.getPageCount() || document.getPage(page + 1) instanceof TextPage)) {
                    ((TablePage) p).drawTableEnd(top, c, this.control.getPaint(), left);
                }

                this.control.getSelectedAreaManager().paintOverlay(p, page, c, left, top, this.control.getPaint());

                // Highlight rectangles are drawn only on the control's jump page, placed relative
                // to this page's left and top.
                if (page == this.control.getJumpPage() && this.control.getHighlightRects() != null) {
                    AnnotationRenderer.draw(AnnotationRenderer.position(this.control.getHighlightRects(), left, top), c, left, top);
                }
                top += pageHeight;
            }
        }
    }
	}
}
