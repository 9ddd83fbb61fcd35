/*
 * A custom Android view that draws the document's pages and handles scrolling, zoom, touch and
 * hard-key navigation. It uses one of two renderer and transporter pairs, continuous or page
 * layout. toggleLayoutMode swaps between them, and both share the same scrollPosition object,
 * which holds a page index plus a pixel offset. Methods such as getPageTopOffset, findPositionAtY
 * and getCursorVisibility start at that page and add up page heights to map between screen y and
 * pages. Flings run on a Scroller, stepped every 25 ms by posted tasks that call back into
 * continueFling. initialize, setDrawArray and setHandler must run before the editor, renderer,
 * transporter or handler messages are used.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.quickword.editors.QOEditTextWidget;
import com.qo.logger.Log;

import java.lang.reflect.Method;
import java.util.Locale;

import unnamed.TablePage;
import unnamed.TextPosition;
import unnamed.WindowInsets;
import unnamed.ScrollTransporter;
import unnamed.ContinuousPageView;
import unnamed.PageRange;
import unnamed.PagePosition;
import unnamed.LinkHighlighter;
import unnamed.LineBreakLayout;
import unnamed.DocumentUtils;
import unnamed.EditorHelper;
import unnamed.TextPage;
import unnamed.ZoomCallbacks;
import unnamed.ScreenUtils;
import unnamed.LayoutTransporter;
import unnamed.Logger;
import unnamed.LayoutBase;
import unnamed.Page;
import unnamed.JumpToCursorTask;
import unnamed.ChangeLayoutTask;
import unnamed.ScheduleRefreshTask;
import unnamed.ShowPageNumberBelowTask;
import unnamed.ShowPageNumberAboveTask;
import unnamed.SetEditorPositionTask;
import unnamed.HighlightExpireTask;
import unnamed.ScrollStepTask;
import unnamed.ApiLevel;
import unnamed.HighlightHandle;
import unnamed.UnitConverter;
import unnamed.ResourceInit;
import unnamed.AppState;
import unnamed.GestureHandler;
import unnamed.DeviceUtils;
import unnamed.DocumentHolder;
import unnamed.PageBlock;
import unnamed.CharacterProperties;
import unnamed.ThreadProgressDialog;
import unnamed.PageLayoutView;
import unnamed.SelectedAreaManager;
import unnamed.PageDescriptor;
import unnamed.DocumentModel;
import unnamed.DocumentPages;
import unnamed.PageInfo;
import unnamed.ContinuousTransporter;
import unnamed.LinkArea;
import unnamed.ReflowTask;
import unnamed.DelayedRepaintTask;
import unnamed.SelectionTask;
import unnamed.ZoomManager;
import unnamed.DocumentSession;

/**
 * Page control is responsible for:
 * <ul><li> drawing the current page in selected mode(continuous or page layout).
 * <li> handling screen touch events and navigation using hard keys.
 * <li> executing different types of scroll/move operations.
 * </ul>
 */

public class PageControl extends View implements
		SharedPreferences.OnSharedPreferenceChangeListener, ZoomCallbacks {
	/**
	 * Looked up by resource name once, when the class loads; updateBackground uses it as the page
	 * layout background.
	 */
	public static final int backgroundColorId = ResourceHelper
			.getColorId("QW_background");
	protected static final int CURSOR_POS_HELPER = 100;
	/**
	 * Delay in milliseconds between fling steps; both fling and continueFling post the next
	 * ScrollStepTask with it.
	 */
	protected static final int FLING_SCROLL_INTERVAL = 25;
	protected final int PAGE_LAYOUT_TABLE_LEFT_MARGIN = 10;

	/**
	 * Page logger
	 */
	private static final Logger logger = Logger.getLogger(PageControl.class);

	/**
	 * The initial touch state
	 */
	private final static int TOUCH_INITIAL = -1;

	/**
	 * The state in which user moves the finger on the screen, while the finger
	 * is pressed on it
	 */
	private final static int TOUCH_MOVE = 2;

	/**
	 * The state in which user removes the finger from the screen
	 */
	private final static int TOUCH_RELEASE = 1;

	/**
	 * the editor class this class uses
	 */
	private EditorHelper editor = null;

	/**
	 * the current graphic representation for the different document pages
	 */
	public DocumentPages drawArray;

	/**
	 * The current page renderer
	 */
	private LayoutBase pageRenderer;

	/**
	 * Set from the device configuration in the constructor and later by setHardKeyboardHidden;
	 * read only through isHardKeyboardHidden.
	 */
	private boolean hardKeyboardHidden = false;

	protected boolean searchHighlighted;

	/**
	 * When true, the next onDraw that renders without error cancels the spinner and clears this
	 * flag.
	 */
	protected boolean spinnerCanBeCancelled = false;

	/**
	 * Page number control
	 */
	public TextView pageNumberCtrl = null;

	/**
	 * The index of the currently displayed page
	 */
	private int currentPageIndex = 0;

	/**
	 * the gesture detector class that will handle all user gestures
	 */
	private GestureDetector gestureDetector;

	/**
	 * the touch state state
	 */
	private int touchState = TOUCH_INITIAL;

	/**
	 * The maximum horizontal scroll
	 */
	public int maxScrollX = 0;

	/**
	 * Read and written only through the static helpers setScrollAllowed and isScrollAllowed.
	 */
	private boolean scrollAllowed = true;

	/**
	 * The parameter saves the user settings about night mode background color,
	 * needed to invalidate cache, when settings change.
	 */
	private static int nightModeBgColor = -1;

	/**
	 * Static, so every instance shares it. It starts at -1, the same int as Color.WHITE, which is
	 * also the default read in onSharedPreferenceChanged, so a first reported value of white does
	 * not reset the render cache.
	 */
	private static int nightModeTextColor = -1;

	/**
	 * The page of the most recent tap highlight.
	 */
	private int jumpPage = -1;

	/**
	 * The current vertical scroll position (page and offset)
	 */
	private final PageRange scrollPosition = new PageRange(0, 0);

	/**
	 * Indicates whether the current mode is page layout or not.
	 * 
	 */
	public boolean pageLayoutMode = false;

	/**
	 * Define if first pages were loaded to memory (can be rendered on view).
	 */
	protected boolean firstPagesLoaded = false;

	/**
	 * Flag indicating a long press on the editor
	 */
	protected boolean isLongPressOnEditor = false;

	/**
	 * Quickword reference.
	 */
	public Quickword uiViewInterface = Quickword.getInstance();

	/** Text paint for drawing */
	protected Paint mPaint = null;

	/**
	 * Handler for the messages sent by the page control.
	 */
	public Handler handler;

	/** Flag indicating if page layout is enabled */
	public boolean pageLayoutEnabled = false;

	/** The page number that the label shows; 0 while it shows none, so the first page's is set too. */
	public int visiblePageNumber = 0;

	/**
	 * Set by applyZoom and cleared by onDraw once the zoom manager reports a changed zoom; while
	 * it is true, handleTouch passes events straight to the gesture detector.
	 */
	public boolean isZooming;

	/**
	 * A constant that specifies the distance we want to scroll on every moment
	 * we press the arrows of the hardware keyboard.
	 */
	protected final int ONE_SCROLL_SHIFT = 20;

	/**
	 * The transporter for the current mode, replaced by toggleLayoutMode and setDrawArray. Several
	 * methods cast it to LayoutTransporter, so they only work in page layout mode.
	 */
	public ScrollTransporter m_transporter;

	/**
	 * -1 until setViewOffset is called; this class only stores and returns it.
	 */
	private int viewOffset = -1;

	/* An editor position saved before tapping on editor cursor marker */
	protected int editorCursorPosBeforeTap = 0;

	/*
	 * An array storing rectangle coordinates in the displayed page for event
	 * highlighter.
	 */
	private Rect[] highlightRects;

	/* Orientation from last onMeasure() call */
	private int lastOrientation;

	/**
	 * Holds the text selection; entering page layout mode clears it, and with the editor enabled
	 * it receives key events.
	 */
	public SelectedAreaManager selectedAreaManager = new SelectedAreaManager();

	/** Zoom level used before the most recent zoom */
	private float lastZoom = 1.0f;

	/**
	 * -1 until the first layout toggle, which stamps wall-clock milliseconds; setLayoutChangeTime
	 * also clears the renderer cache.
	 */
	private long layoutChangeTime = -1;

	/**
	 * Number of the content states saved on the scale.
	 */
	int scaleSaveCount = 0;

	/**
	 * The return value of save() on canvas before scale
	 */
	int canvasSaveCount = 0;

	/**
	 * Editor page captured by setEditorActive(true); syncEditorWithCursor falls back to it when
	 * the text search has no current page.
	 */
	private int savedPage;

	/**
	 * Editor offset captured together with savedPage.
	 */
	private int savedOffset;

	public ZoomManager zoomManager;

	/**
	 * Drives flings; ACTION_DOWN and stopFling abort it, which ends the chain of posted steps.
	 */
	protected Scroller flingScroller = null;
	/**
	 * Scroller y seen at the previous fling step. ACTION_DOWN resets it to 0, matching the y start
	 * that fling passes to the scroller.
	 */
	private int lastFlingY;
	/**
	 * Horizontal scroll in pixels. In page layout mode scrollHorizontally keeps it at 0 or below,
	 * and goToPage and sendPageChangeMessage reset it to 0.
	 */
	public int mScrollX;

	/**
	 * Constructor
	 */
	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Kept so onMeasure can tell a shrink caused by rotation from one with the same
		// orientation.
		lastOrientation = getContext().getResources().getConfiguration().orientation;

		flingScroller = new Scroller(context);
		mScrollX = 0;

		mPaint = new Paint();

		// The context must be a Quickword or this cast fails; pageLayoutMode is still false here,
		// so the manager starts in continuous mode.
		zoomManager = new ZoomManager((Quickword) context, this,
				isPageLayoutMode());

		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

		// The same listener object handles both ordinary gestures and double taps.
		final GestureHandler gestureListener = new GestureHandler(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setOnDoubleTapListener(gestureListener);

		// Cache the last zoom
		lastZoom = zoomManager.getZoom();
		hardKeyboardHidden = context.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;

		/* initialize resources */
		ResourceInit.init(context);
	}

	/**
	 * Called by findPositionAtY when the next page starts a new row. It adds the unused layout
	 * height, the space this page leaves below it in its row, and then the three margins. Example:
	 * layout height 1000 with top 20, bottom 20 and row margin 10 adds 950; a row height of 800
	 * against a start plus page height of 700 adds 100; the margins add 50, so offset grows by
	 * 1100.
	 */
	private int computePageLayoutOffset(int offset, int pagePos, int pageHeight) {
		final int pageLayoutStart = m_transporter.computeOffset(drawArray
				.startsNewPage(pagePos), pagePos);
		final int currentRowOfPages = ((LayoutTransporter) m_transporter)
				.getRowOfPage(pagePos);

		final PageInfo pageInfo = createPageInfo(
				getPageDescriptor(pagePos), getZoom());
		final int topMargin = pageInfo.getLayoutTopMargin();
		final int bottomMargin = pageInfo.getLayoutBottomMargin();
		final int extraMargin = pageInfo.getLayoutRowMargin(currentRowOfPages);
		int availableHeight = pageInfo.getLayoutHeight();
		final int remainingHeight = availableHeight
				- (topMargin + bottomMargin + extraMargin);

		// A negative remainder is ignored, so large margins never pull the offset back.
		if (remainingHeight > 0) {
			offset += remainingHeight;
		}

		final int totalHeight = pageLayoutStart + pageHeight;
		final int maxHeightPageLayout = pageInfo
				.getRowHeight(currentRowOfPages);
		// Positive only when a taller page in the same row sets the row height above this page's
		// bottom.
		final int unusedHeight = maxHeightPageLayout - totalHeight;

		if (unusedHeight > 0) {
			offset += unusedHeight;
		}
		offset += extraMargin + bottomMargin + topMargin;

		return offset;
	}

	/**
	 * Once aborted, computeScrollOffset returns true only for this final call, so the step after
	 * it posts nothing more.
	 */
	public void stopFling() {
		flingScroller.abortAnimation();
	}

	/**
	 * Performs one step of the running fling and schedules the next one.
	 */
	private final void continueFling(boolean horizontal, int limit) {
		// False once the fling has ended or was aborted; then no step is posted, which ends the
		// chain.
		if (flingScroller.computeScrollOffset() == true) {
			if (pageLayoutMode == true) {
				mScrollX = flingScroller.getCurrX();
			}
			if (horizontal) {
				drawArray.scrollHorizontally(limit, flingScroller.getCurrX() - mScrollX);
				// The scroller gives the distance from the fling's start, so the step passes on only
				// what was added since the last one; page layout mode already keeps mScrollX there.
				mScrollX = flingScroller.getCurrX();
				refreshLayout();
			}

			final int currY = flingScroller.getCurrY();
			// Negated so the view scrolls opposite to the scroller's y movement; only the change
			// since the previous step is applied.
			int val = -(currY - lastFlingY);
			final int delta = (val > 0) ? 75 : -75;

			// Applies the vertical movement in steps of at most 75 pixels, so each renderer scroll
			// stays small. For example, val = -200 gives two calls of -75 and a last one of -50.
			do {
				if (Math.abs(val) > Math.abs(delta)) {
					scrollVerticalBy(delta);
					val -= delta;
				} else {
					scrollVerticalBy(val);
					val = 0;
				}
			} while (val != 0);

			lastFlingY = currY;

			// Each step schedules the next, so the fling continues until the scroller reports it
			// has finished.
			this.postDelayed(new ScrollStepTask(this, horizontal, limit),
					FLING_SCROLL_INTERVAL);
		}
	}

	/**
	 * Entry point for ScrollStepTask, since continueFling is private.
	 */
	public static void runFlingStep(PageControl control, boolean horizontal, int limit) {
		control.continueFling(horizontal, limit);
	}

	/**
	 * Static accessors let helper tasks and listeners reach private state; each setter returns the
	 * value it stored.
	 */
	public static int setJumpPage(PageControl control, int jumpPage) {
		control.jumpPage = jumpPage;
		return jumpPage;
	}

	public static boolean setScrollAllowed(PageControl control, boolean scrollAllowed) {
		control.scrollAllowed = scrollAllowed;
		return scrollAllowed;
	}

	public static boolean isScrollAllowed(PageControl control) {
		return control.scrollAllowed;
	}

	public static Rect[] setHighlightRects(PageControl control, Rect[] highlightRects) {
		control.highlightRects = highlightRects;
		return highlightRects;
	}

	/**
	 * Only acts in continuous mode. It moves the editor to the text search's current page and word
	 * offset, or to the saved page and offset when the search page is negative. For a page that is
	 * not a TextPage, the editor goes to the item index findItemIndex returns, at offset 0. It
	 * then scrolls the cursor into view.
	 */
	private void syncEditorWithCursor() {
		if (!isPageLayoutMode()) {
			int page = Quickword.getInstance().getTextSearch().getCurrentPage();
			int offset = 0;

			if(page < 0) {
				page = savedPage;
				offset = savedOffset;
			}

			final Page page1 = drawArray.getPage(page);
			if (page1 instanceof TextPage) {
				editor.setPage(page);

				final int wordIndex = Quickword.getInstance().getTextSearch().getCurrentIndex();
				// The index is used only when it falls inside the offsets list; otherwise the
				// offset stays 0 or the saved one.
				if (wordIndex != -1
						&& Quickword.getInstance().getTextSearch().getOffsets().size() > wordIndex) {
					offset = ((Integer) Quickword.getInstance().getTextSearch()
							.getOffsets().get(wordIndex)).intValue();
				}
				editor.setOffset(offset);
			} else {
				int itemIdx = editor.findItemIndex(page, false, false);
				editor.setPage(itemIdx);
				editor.setOffset(0);
			}
			jumpToEditorCursor();
		}
	}

	/**
	 * Returns the number of pages in document.
	 * 
	 * @return page count in document
	 */

	private int getPageCount() {
        // 0 before setDrawArray has run.
        return drawArray != null ? drawArray.getPageCount() : 0;
	}

	/**
	 * Returns the document model.
	 * 
	 * @return document model
	 */

	private DocumentModel getDocumentModel() {
		return uiViewInterface.getDocumentController().getDocument().getDocumentModel();
	}

	/**
	 * Sends message to notify layout to update
	 */

	private void sendLayoutMessage() {
		// The message carries only its code. Like the other send methods apart from
		// sendRepaintMessage, it needs setHandler to have been called and release not yet called.
		Message mssg = new Message();
		mssg.what = 42;
		handler.sendMessage(mssg);
	}

	/**
	 * Sends message to notify the whole screen to update
	 */
	private void sendRedrawMessage() {
		Message mssg = new Message();
		mssg.what = 43;
		handler.sendMessage(mssg);
	}

	/**
	 * Sends message to reload the document
	 */
	private void sendReloadMessage() {
		Message mssg = new Message();
		mssg.what = 40;
		handler.sendMessage(mssg);
	}

	/**
	 * The page-start counterpart of computePageLayoutOffset: it uses the non-layout PageInfo
	 * values plus a fixed 6 pixels. Example: available height 900 with top 20, bottom 20 and row
	 * margin 10 adds 850, then 20, then 6 + 20 + 10, a total of 906.
	 */
	private int computeLineOffset(int offset, int pagePos) {
		int currentRowOfPages = ((LayoutTransporter) m_transporter)
				.getRowOfPage(pagePos);
		final PageInfo pageInfo = createPageInfo(
				getPageDescriptor(pagePos), getZoom());
		int topMargin = pageInfo.getTopMargin();
		int bottomMargin = pageInfo.getBottomMargin();
		int extraMargin = pageInfo.getRowMargin(currentRowOfPages);
		int availableHeight = pageInfo.getAvailableHeight();

		int remainingHeight = availableHeight
				- (topMargin + bottomMargin + extraMargin);

		if (remainingHeight > 0) {
			offset += remainingHeight;
		}

		offset += bottomMargin;

		offset += 6 + topMargin + extraMargin;
		return offset;
	}

	/**
	 * Static wrappers that let other classes trigger the private send methods.
	 */
	public static void requestLayoutUpdate(PageControl pageControl) {
		pageControl.sendLayoutMessage();
	}

	public static void requestRedraw(PageControl pageControl) {
		pageControl.sendRedrawMessage();
	}

	public static void requestReload(PageControl pageControl) {
		pageControl.sendReloadMessage();
	}

	public static PageRange getScrollPositionOf(PageControl pageControl) {
		return pageControl.scrollPosition;
	}

	/**
	 * Scrolls the view so that the given cursor position becomes visible.
	 */
	private void scrollToCursor(TextPosition position) {
		// The cursor page must be a TextPage or this cast fails. The line bounds are in page
		// coordinates at the current width and zoom.
		final LineBreakLayout pPageLayout = ((TextPage) drawArray
				.getPage(position.getPage())).getLineLayout(getViewWidth(), getZoom());
		final int line = pPageLayout.getLineForOffset(position.getOffset());
		final Rect lineRect = new Rect();
		pPageLayout.getLineBounds(line, lineRect);
		final int lineTop = lineRect.top;
		final int lineBottom = lineRect.bottom;

		// 0 means the line is already visible, so nothing moves.
		final int cursorVisibility = getCursorVisibility(position);
		if (cursorVisibility == 0) {
			return;
		}

		// A value of 1: the cursor is below the view. The loop walks back from the cursor page,
		// summing the heights of the pages above it, until the line bottom lies more than
		// getHeight() - 15 below firstPage's top. Example: view 800 and line bottom 900 on the
		// cursor page breaks at once, giving offset 785 - 900 = -115. If the walk passes page 0,
		// the cursor page is used.
		if (cursorVisibility != -1) {
			// cursor is below the screen: find the first page to show
			final int cursorPage = position.getPage();
			int height = -getPageHeightAt(position.getPage());
			int firstPage = position.getPage();
			while (true) {
				if (firstPage < 0) {
					firstPage = cursorPage;
					break;
				}
				height += getPageHeightAt(firstPage);
				if (height + lineBottom > getHeight() - 15) {
					break;
				}
				firstPage--;
			}
			scrollPosition.setPage(firstPage);
			scrollPosition.setOffset(getHeight() - 15 - (height + lineBottom));
		} else {
			// cursor is above the screen
			int offset = lineRect.height() > getHeight() ? getHeight()
					- lineBottom : -lineTop;
			scrollPosition.setPage(position.getPage());
			scrollPosition.setOffset(offset - 15);
		}
		// The editor is given its page's new top so its overlay follows the scroll.
		editor.setPageTopOffset(getPageTopOffset(editor.getPage(), false));
		editor.updatePosition();
	}

	public PageRange getScrollPosition() {
		return this.scrollPosition;
	}

	/**
	 * Used on a layout toggle, so the new renderer starts with no cached bitmaps, no scroll and no
	 * selection.
	 */
	public void resetDrawState() {
		drawArray.resetRenderCache();

		drawArray.resetScroll();

		drawArray.getSelection().clear();
	}

	public void resetEditorState() {
		editor.reset();
	}

	public void showSoftKeyboard() {
		// Both keyboard methods act only in continuous mode and need the editor's window token.
		if (pageLayoutMode == false) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInputFromWindow(editor.getWindowToken(), 0, 0);
		}
	}

	public void hideSoftKeyboard() {
		if (pageLayoutMode == false) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
		}
	}

	/**
	 * Get the current zoom level
	 * 
	 * @return The current zoom level
	 */
	public float getZoom() {
		return zoomManager.getZoom();
	}

	/**
	 * Get the current document model
	 * 
	 * @return Current document model
	 */
	public DocumentPages getDrawArray() {
		return drawArray;
	}

	/**
	 * Memory release.
	 */
	public void release() {
		// After this, onDraw returns early because uiViewInterface is null, and only
		// sendRepaintMessage still tolerates the null handler.
		if (drawArray != null) {
			drawArray.release();
		}
		uiViewInterface = null;
		if (flingScroller != null) {
			flingScroller.forceFinished(true);
		}
		handler = null;
	}

	public void updateBackground() {
		// In page layout mode pageNumberCtrl is used without a null check, so initialize must have
		// run.
		if (isPageLayoutMode() == true) {
			setBackgroundColor(getResources().getColor(backgroundColorId));
			showPageNumberBelow();
			if (!pageNumberCtrl.getText().equals("")) {
				pageNumberCtrl
						.setVisibility(android.view.View.VISIBLE);
			}
		} else {
			setBackgroundColor(Color.WHITE);
			if (pageNumberCtrl != null) {
				pageNumberCtrl.setVisibility(android.view.View.INVISIBLE);
			}
		}
	}

	/**
	 * The flag is flipped first and the draw state reset, then a new transporter and renderer are
	 * built for the new mode. Both share scrollPosition, so the vertical position carries over.
	 * Entering page layout mode resets the editor and drops any selection. Page layout mode
	 * schedules a refresh and stores fit mode -1; continuous mode refreshes at once.
	 */
	public void toggleLayoutMode() {
		layoutChangeTime = System.currentTimeMillis();
		pageLayoutMode = !pageLayoutMode;
		resetDrawState();

		if (pageLayoutMode) {
			editor.reset();

			if (selectedAreaManager.hasSelection()) {
				selectedAreaManager.clearSelection();
			}

			m_transporter = new LayoutTransporter(this,
					getViewHeight(), scrollPosition, uiViewInterface
							.getPageLoader());

			pageRenderer = new PageLayoutView(uiViewInterface,
					drawArray, this, uiViewInterface.getPageLoader(),
					pageNumberCtrl, m_transporter);

		} else {
			m_transporter = new ContinuousTransporter(this,
					getViewHeight(), scrollPosition, uiViewInterface
							.getPageLoader());

			pageRenderer = new ContinuousPageView(uiViewInterface,
					drawArray, this, uiViewInterface.getPageLoader(),
					m_transporter);
		}

		editor.refresh();
		sendLayoutMessage();
		new ChangeLayoutTask(this, "changeLayout").schedule();
		if (isPageLayoutMode()) {
			scheduleRefresh();
			saveFitMode(-1);
		} else {
			refreshLayout();
		}
	}

	/**
	 * -1 when no fit mode has been stored, the same value toggleLayoutMode writes.
	 */
	public int getFitMode() {
		return QuickofficeFileManager.getPreferences(getContext()).getInt("FitMode", -1);
	}

	public void alignScroll() {
		if (isPageLayoutMode()) {
			// In page layout mode the transporter's view size becomes the width minus the inset,
			// while onMeasure passes the measured height.
			m_transporter
					.setViewSize(getViewWidth() - uiViewInterface.getViewInset());
		}
	}

	public void showPageNumberAbove() {
		new ShowPageNumberAboveTask(this, "show page number above").schedule();
	}

	public void resetPageNumberMargins() {
		ViewGroup.MarginLayoutParams lp = ((LinearLayout.LayoutParams) pageNumberCtrl
				.getLayoutParams());
		// Clears the margins applyPageNumberInset may have set.
		lp.setMargins(0, 0, 0, 0);
		pageNumberCtrl.setLayoutParams(lp);
	}

	public void showPageNumberBelow() {
		new ShowPageNumberBelowTask(this, "show page number below").schedule();
	}

	public void applyPageNumberInset() {
		WindowInsets windowInset = uiViewInterface.getWindowInsets();
		if (windowInset != null && windowInset.isSearchBarVisible()) {
			ViewGroup.MarginLayoutParams lp = ((LinearLayout.LayoutParams) pageNumberCtrl
					.getLayoutParams());
			// Pushes the label down by the search field height plus 5 pixels, but only while the
			// search bar is visible.
			lp.setMargins(0, windowInset.getSearchFieldHeight() + 5, 0, 0);
			pageNumberCtrl.setLayoutParams(lp);
			pageNumberCtrl.postInvalidate();
		}
	}

	public void refreshTransporter() {
		m_transporter.refresh();
	}

	/**
	 * Scrolls the view so that the editor cursor is visible.
	 */
	public void jumpToEditorCursor() {
		// Only acts when the cursor is off screen. The height is read before scrolling and handed
		// to JumpToCursorTask.
		TextPosition cursorPos = new TextPosition(editor.getPage(),
				editor.getOffset());
		if (getCursorVisibility(cursorPos) != 0) {
			int viewHeight = getHeight();
			scrollToCursor(cursorPos);
			refreshLayout();
			new JumpToCursorTask(this, "jumpToEditorCursor",
					viewHeight).schedule();
		}
	}

	public int getViewHeight() {
		return uiViewInterface.getViewHeight();
	}

	public int getViewWidth() {
		return uiViewInterface.getViewWidth();
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public void setCurrentPageIndex(int index) {
		// Negative indices are clamped to 0.
		currentPageIndex = index >= 0 ? index : 0;
	}

	/**
	 * Measures pages from the first until their summed height exceeds the preload factor times the
	 * view height, then marks them loaded and refreshes. Example: a factor of 3 and view height
	 * 800 give a bound of 2400; with pages 1000 tall the check passes on the fourth pass. If the
	 * whole document stays under the bound, the flag is not set and the next call measures again.
	 */
	public void loadFirstPages() {
		if (!firstPagesLoaded) {
			int count = getPageCount();
			int height = 0;
			int boundHeight = (ScreenUtils.getPreloadFactor() * uiViewInterface
					.getViewHeight());

			int i = 0;
			while (i < count) {
				if (height > boundHeight) {
					firstPagesLoaded = true;
					refreshLayout();
					break;
				}
				Page page = drawArray.getPage(i);
				height += pageRenderer.measurePage(page, zoomManager.getZoom());
				i++;
			}
		}
	}

	public TextView getPageNumberView() {
		return pageNumberCtrl;
	}

	public EditorHelper getEditorHelper() {
		return editor;
	}

	/**
	 * Clear the page cache of pages already loaded into memory
	 */
	public void clearPageCache() {
		this.drawArray.clearPageCache();
	}

	/**
	 * Returns the horizontal scroll offset
	 * 
	 * @return the horizontal scroll offset
	 */
	public int getHorizontalScrollOffset() {
		return mScrollX;
	}

	/**
	 * Returns the maximum horizontal scroll
	 * 
	 * @return the maxHorizontalScroll
	 */
	public int getMaxHorizontalScroll() {
		return maxScrollX;
	}

	@Override
	public float getMaxZoom() {
		return zoomManager.getMaxZoom();
	}

	/**
	 * Returns the y of a page's top relative to the view top, derived from scrollPosition. Pages
	 * above the scroll page subtract heights walking back, and pages below add them. With
	 * recoverTopPadding, the page's own height is added, giving its bottom. Example: scroll page 5
	 * at offset -30 with pages 400 tall gives page 7 a top of 770, or 1170 with recovery, and page
	 * 3 a top of -830.
	 */
	public int getPageTopOffset(int pageIndex, boolean recoverTopPadding) {
		int height = 0;

		if (pageIndex < scrollPosition.getPage()) {
			height = scrollPosition.getOffset(); // this page top offset
			for (int i = scrollPosition.getPage() - 1; i >= 0; i--) {
				int heightOfPreviousPage = getPageHeightAt(i);

				height -= heightOfPreviousPage;

				if (i == pageIndex) {
					if (recoverTopPadding) {
						height += heightOfPreviousPage;
					}
					break;
				}
			}
		} else {
			height = scrollPosition.getOffset();
			for (int i = scrollPosition.getPage(); i < drawArray
					.getPageCount(); i++) {
				int heightOfNextPage = getPageHeightAt(i);

				if (i == pageIndex) {
					if (recoverTopPadding) {
						height += heightOfNextPage;
					}
					break;
				}
				height += heightOfNextPage;
			}
		}
		return height;
	}

	/**
	 * Calculate page height at the current zoom.
	 * 
	 * @param page
	 *            - the page to count it's height
	 * 
	 * @return the page height
	 */

	public int getPageHeight(Page page) {
		// Measures at the current zoom with no page descriptor, unlike getPageHeightInLayout.
		return pageRenderer.measurePage(page, zoomManager.getZoom());
	}

	/**
	 * Calculate page height respecting the layout mode.
	 * 
	 * @param page
	 *            - the page to count it's height
	 * @param pagePosition
	 *            - the index of the page
	 * 
	 * @return the page height
	 */

	public int getPageHeightAtZoom(Page page, int pagePosition) {
		// Only page layout mode passes the page's descriptor; continuous mode passes null.
		return getPageHeightInLayout(page,
				pageLayoutMode ? getPageDescriptor(pagePosition)
						: null);
	}

	public int getPageHeightInLayout(Page page, PageDescriptor model) {
		return pageRenderer.measurePageInLayout(page, model, zoomManager
				.getZoom());
	}

	/**
	 * title and message are string resource names resolved through ResourceHelper. The dialog is
	 * displayed before it is returned.
	 */
	public ThreadProgressDialog createProgressDialog(Thread thread,
			boolean progress, String message, String title) {

		ThreadProgressDialog progressDialog = new ThreadProgressDialog(getContext(),
				getContext().getString(ResourceHelper.getStringId(title)),
				thread, progress, false);
		progressDialog.setMessageText(getContext().getString(
				ResourceHelper.getStringId(message)));
		progressDialog.display();

		return progressDialog;
	}

	public Locale getDocumentLocale(DocumentHolder holder) {
		DocumentSession session = holder.getStyles();
		CharacterProperties properties = session.getCharacterProperties(session.getCurrentIndex());
		// Uses the character properties at the styles' current index, falling back to English when
		// there are none.
		return properties != null ? properties.getLocale() : Locale.ENGLISH;
	}

	public PageInfo createPageInfo(PageDescriptor page, float zoom) {
		return new PageInfo(page, zoom, drawArray);
	}

	/**
	 * Set current zoom level for documents
	 * 
	 * NOTE: 1 => 100%
	 * 
	 * @param zoom
	 *            The zoom level to be set use a float value where 1 => 100%
	 */
	@Override
	public void zoomTo(float zoom) {

		// Only cache the zoom when not in zoom animation
		if (!this.uiViewInterface.isZoomAnimating()) {
			// The zoom is cached only outside an animation, so onDraw's scale ratio stays relative
			// to the zoom in force before the animation started.
			this.lastZoom = zoomManager.getZoom();
			this.uiViewInterface.getZoomOverlay()
					.setActive(true);
			this.editor.refresh();
		}
		zoomManager.setZoom(zoom);
	}

	/**
	 * Only runs when no highlight is active, that is, while highlightRects is null. It finds the
	 * page under y and asks LinkHighlighter for link rectangles at x. When there are some, it
	 * records jumpPage, marks the page dirty, refreshes, and schedules HighlightExpireTask after 2
	 * seconds. Any exception is logged and dropped.
	 */
	public void highlightTappedArea(float y, float x) {
		try {
			if (null == highlightRects) {
				PagePosition pos = findPositionAtY((int) y);
				// A page top of -1 is skipped, so nothing is highlighted.
				if (pos.getPageTop() != -1) {
					int startPos = pos.getStartOffset();
					int endPos = pos.getEndOffset();

					if (pos.getPage() < drawArray.getPageCount()) {
						Page currentPage = drawArray
								.getPage(pos.getPage());

						if (null != currentPage) {

							LinkArea res = LinkHighlighter.highlight(this,
									currentPage, (int) x, startPos,
									endPos, isPageLayoutMode());
							highlightRects = res.getRects();
							HighlightHandle hh = res.getHandle();

							if (highlightRects != null) {
								jumpPage = pos.getPage();
								editor.refresh();
								hh.setActive(true);

								currentPage.setDirty(true);
								refreshLayout();

								final int delay = 2000;
								postDelayed(new HighlightExpireTask(this, hh),
										delay);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.error("Exception in highlightTappedArea", e);
		}
	}

	public void scrollVertically(int deltaY) {
		// Moves only the transporter, without the zoom indicator reset or the editor task that
		// scrollVerticalBy adds.
		m_transporter.scrollBy(deltaY);
	}

	/**
	 * Fits the given page to the view width, unless it is already fitted, and
	 * moves to its row of pages.
	 */
	public void alignPageToCursor(int pageIndex, int docViewWidth) {

		// Counts as fitted when the page width at the current zoom is within 10 pixels of the view
		// width. goToPage takes a 1-based number, hence the +1 on the row index.
		if (isZoomedToWidth(pageIndex, docViewWidth)) {
			getZoomManager().confirmFitWidth();
		} else {
			getZoomManager().clearFitWidth();
			zoomToPage(pageIndex);
		}

		scheduleRefresh();
		goToPage(((LayoutTransporter) m_transporter)
				.getRowOfPage(pageIndex) + 1);
	}

	/**
	 * Passes the scroll amount to the current renderer.
	 */
	public void scrollPagesBy(int amount, long startTime) {
		if (pageRenderer != null) {
			// Every renderer scroll resets the zoom indicator.
			uiViewInterface.getZoomIndicator().reset();
			pageRenderer.scrollBy(amount, startTime);
		}
	}

	public void setLayoutChangeTime(long layoutTime) {

		layoutChangeTime = layoutTime;
		if (pageRenderer != null) {
			pageRenderer.clearCache();
		}
	}

	public void scrollToPosition(TextPosition position) {
		scrollToCursor(position);
		refreshLayout();
	}

	public void setScrollPosition(PageRange range) {
		// The fields are copied, so the caller's range is not kept.
		this.scrollPosition.setPage(range.getPage());
		this.scrollPosition.setOffset(range.getOffset());
		refreshLayout();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
		uiViewInterface.getPageLoader().setHandler(handler);
	}

	public void sendDelayedMessage(Message msg, int delay) {
		handler.sendMessageDelayed(msg, delay);
	}

	public void handleTouch(MotionEvent event) {

		// During a zoom or a gesture lock the fling and touch state are left alone.
		if (isZooming || uiViewInterface.isGestureLocked()) {
			gestureDetector.onTouchEvent(event);
			return;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A new touch stops any running fling, and lastFlingY restarts at 0 for the next
			// fling.
			flingScroller.abortAnimation();
			lastFlingY = 0;
			break;
		}
		case MotionEvent.ACTION_UP: {
			touchState = TOUCH_RELEASE;
			break;

		}
		case MotionEvent.ACTION_MOVE: {
			touchState = TOUCH_MOVE;
			break;
		}
		}

		gestureDetector.onTouchEvent(event);
	}

	public void initialize(Quickword quickword) {
		// Must run before any method that uses the editor or the page number label; the label
		// starts hidden.
		editor = new EditorHelper();
		pageNumberCtrl = (TextView) quickword
				.findViewById(ResourceHelper.getViewId("page_number"));
		pageNumberCtrl.setVisibility(android.view.View.INVISIBLE);
	}

	/**
	 * Always installs the continuous transporter and renderer, whatever pageLayoutMode holds. The
	 * page loader gets the pages and view height first, because the transporter is built on it.
	 */
	public void setDrawArray(DocumentPages drawArray) {
		this.drawArray = drawArray;
		uiViewInterface.getPageLoader().setDrawArray(drawArray);
		uiViewInterface.getPageLoader().setViewHeight(getViewHeight());
		m_transporter = new ContinuousTransporter(this, getViewHeight(),
				scrollPosition, uiViewInterface.getPageLoader());
		m_transporter.refresh();
		pageRenderer = new ContinuousPageView(uiViewInterface, drawArray, this,
				uiViewInterface.getPageLoader(), m_transporter);
	}

	public void setHardKeyboardHidden(boolean hardKeyboardHidden) {
		this.hardKeyboardHidden = hardKeyboardHidden;
	}

	/**
	 * Returns false with no document or while the app is blocked. With the editor enabled in
	 * continuous mode, keys go only to the selection manager and false is returned. Otherwise the
	 * four arrow keys scroll by ONE_SCROLL_SHIFT and return true.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {

		// All keyboard events are gone
		if (drawArray == null || AppState.getInstance().isBlocked()) {
			return false;
		}

		boolean result = false;

		if (DeviceUtils.isEditorEnabled(getContext()) && isPageLayoutMode() == false) {
			if (selectedAreaManager.hasSelection()) {
				selectedAreaManager.onKeyDown(keyCode, event);
			}
			return result;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			scrollUp();
			result = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			scrollDown();
			result = true;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			scrollLeft();
			result = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			scrollRight();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	public int getViewOffset() {
		return viewOffset;
	}

	public void setViewOffset(int offset) {
		viewOffset = offset;
	}

	/**
	 * Returns the page index at y only when that page is a TablePage, otherwise -1.
	 */
	public int pointOnTable(int y) {

		PagePosition posHolder = findPositionAtY(y);
		int pageIndex = posHolder.getPage();
		if (pageIndex != -1) {
			Page page = drawArray.getPage(pageIndex);
			if (page != null && page instanceof TablePage) {
				return pageIndex;
			}
		}

		return -1;
	}

	public void setVisiblePageNumber(int pageNumber) {
		visiblePageNumber = pageNumber;
	}

	public PageRange getCurrentScrollPosition() {
		return scrollPosition;
	}

	public void setPageLayoutEnabled(boolean enabled) {
		this.pageLayoutEnabled = enabled;
	}

	/** The left of the page layout's pages: its horizontal scroll, 0 or less. */
	public int getExtraPadding() {
		return pageLayoutMode ? mScrollX : 0;
	}

	public int getVisibleHeight() {
		// The view height minus the inset above the page area.
		return uiViewInterface.getViewHeight() - uiViewInterface.getViewInset();
	}

	/**
	 * Picks the zoom that fits the current page's height into the visible height, and fits to
	 * width instead if that would make the page wider than the view. Example: visible 1000 and
	 * page 1200 give 0.833; a 900 pixel wide page then needs 750, which fits an 800 view, but a
	 * 700 view falls back to zoomToCurrentPage.
	 */
	public void fitToScreen() {

		int currentPageIndex = getCurrentScrollPosition().getPage();
		float pageHeight;

		if (pageRenderer instanceof PageLayoutView) {
			pageHeight = ((PageLayoutView) pageRenderer)
					.getPageHeight(currentPageIndex);
			// A height of 0 from the page layout renderer falls back to the descriptor's height.
			if (pageHeight == 0.0F) {
				pageHeight = UnitConverter.toPixels(getPageDescriptor(
						currentPageIndex).getHeight());
			}
		} else {
			pageHeight = UnitConverter.toPixels(getPageDescriptor(
					currentPageIndex).getHeight());
		}

		float val = (getVisibleHeight() / pageHeight);

		if ((UnitConverter
				.toPixels(getPageDescriptor(currentPageIndex).getWidth()) * val) > uiViewInterface
				.getViewWidth()) {

			zoomToCurrentPage();
		} else {
			getZoomManager().setZoom(val);
		}
	}

	public void zoomToCurrentPage() {
		zoomToPage(scrollPosition.getPage());
	}

	public boolean isCurrentPageZoomedToWidth() {
		return isZoomedToWidth(scrollPosition.getPage(),
				uiViewInterface.getViewWidth());
	}

	public void scrollToCurrentPage() {
		scrollToPage(scrollPosition.getPage());
	}

	public void fitToScreenAndRefresh() {
		fitToScreen();
		scheduleRefresh();
	}

	public long getLayoutChangeTime() {
		return layoutChangeTime;
	}

	@Override
	public float getMinZoom() {
		return zoomManager.getMinZoom();
	}

	/**
	 * Returns -1 when the cursor is above the view, 0 when visible and 1 when below; the cursor
	 * page must be a TextPage. For a later page, the heights of the pages between are added to the
	 * line bottom, and the result stays 0 unless the sum passes the view height.
	 */
	public int getCursorVisibility(TextPosition pos) {
		int cursorVisibility = 0;
		if (pos.getPage() < scrollPosition.getPage()) {
			cursorVisibility = -1; // above the top screen
			return cursorVisibility;
		}

		final LineBreakLayout pPageLayout = ((TextPage) drawArray
				.getPage(pos.getPage())).getLineLayout(getViewWidth(), getZoom());
		final int line = pPageLayout.getLineForOffset(pos.getOffset());
		final Rect lineRect = new Rect();
		pPageLayout.getLineBounds(line, lineRect);
		final int pageLinePos = lineRect.top; // line top
		final int pageLine = lineRect.bottom; // line bottom

		// matching the layout specs 15 margin
		final int currentTop = pageLinePos + scrollPosition.getOffset() + ScrollTransporter.TOP;
		final int currentBottom = pageLine + scrollPosition.getOffset() + ScrollTransporter.TOP;

		if (pos.getPage() != scrollPosition.getPage()) {
			int offset = currentBottom;
			for (int i = scrollPosition.getPage(); i < pos.getPage(); i++) {
				offset += getPageHeightAt(i);
				if (offset > getHeight()) {
					cursorVisibility = 1; // below the bottom screen
					break;
				}
			}
		} else {
			if (currentTop < 0) {
				// above the top screen
				cursorVisibility = -1;
			} else if (currentBottom > getHeight()) {
				// below the bottom screen
				cursorVisibility = 1;
			} else {
				// cursor in screen
				cursorVisibility = 0;
			}
		}
		return cursorVisibility;
	}

	@Override
	public void applyZoom(float val) {
		// Sets isZooming so touches bypass fling handling until onDraw sees the change. Setting
		// lastZoom to val makes the onDraw scale ratio 1 for this zoom; a repaint follows after
		// 200 ms.
		isZooming = true;
		zoomManager.setZoom(val);
		lastZoom = val;
		this.postDelayed(new DelayedRepaintTask(this), 200L);
	}

	/**
	 * Set current page number
	 * 
	 * @param pageNumber
	 */
	public void goToPage(int pageNumber) {
		// pageNumber is 1-based. Index 0 maps straight to scroll page 0, and other indices take
		// their page block's start page; the vertical offset and horizontal scroll are reset.
		setCurrentPageIndex(pageNumber - 1);

		setScrollPage(currentPageIndex > 0 ? ((PageBlock) drawArray.pageBlocks
				.get(currentPageIndex)).getStartPage() : 0);
		scrollPosition.setOffset(0);
		mScrollX = 0;
		uiViewInterface.getZoomIndicator().reset();
		refreshLayout();
	}

	public void setEditorActive(boolean active) {
		if (active) {
			// Activating records the editor position, which syncEditorWithCursor can restore
			// later.
			savedPage = editor.getPage();
			savedOffset = editor.getOffset();
		} else {
			// A zero scroll lets the transporter recompute its position; a positive offset is then
			// clamped to 0.
			m_transporter.scrollBy(0);
			if (scrollPosition.getOffset() > 0) {
				scrollPosition.setOffset(0);
			}
			if (DeviceUtils.isEditorEnabled(getContext())) {
				syncEditorWithCursor();
			}
			clearPageCache();
		}

		editor.refresh();
		refreshLayout();
	}

	@Override
	public float getCurrentZoom() {
		return zoomManager.getZoom();
	}

	/**
	 * Returns -1 for an index out of range or a null page, and callers that sum heights add that
	 * -1 as is.
	 */
	public int getPageHeightAt(int index) {
		if (index >= 0 && index < drawArray.getPageCount()) {
			final Page page = drawArray.getPage(index);
			if (page != null) {
				return page
						.computeHeight(getPageHeightInLayout(page,
								getPageDescriptor(index)), pageLayoutMode);
			}
		}

		return -1;
	}

	/**
	 * Set firstPagesLoaded
	 * 
	 * @param firstPagesLoaded
	 *            the firstPagesLoaded to set
	 */
	public void setFirstPagesLoaded(boolean firstPagesLoaded) {
		this.firstPagesLoaded = firstPagesLoaded;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		// These three feed the View's scroll bar from the transporter and report 0 before
		// setDrawArray.
		return m_transporter != null ? m_transporter.getScrollExtent()
				: 0;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return m_transporter != null ? m_transporter.getScrollOffset() : 0;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return m_transporter != null ? m_transporter.getScrollRange()
				: 0;
	}

	public Paint getPaint() {
		return mPaint;
	}

	/**
	 * A no-op without pages. Every scroll also schedules SetEditorPositionTask, so the editor
	 * follows the page.
	 */
	public void scrollVerticalBy(int amount) {
		if (drawArray == null || drawArray.getPageCount() == 0) {
			return;
		}

		if (ApiLevel.getSdkInt() > 4) {
			try {
				// getSuperclass() is View only when the object is a PageControl itself; from a
				// subclass the lookup throws, and the exception is logged.
				Method m = this.getClass().getSuperclass()
						.getDeclaredMethod("awakenScrollBars");
				m.invoke(this);
			} catch (Exception e) {
				Log.error("Failed to awaken scroll bars", e);
			}
		}

		scrollPagesBy(amount, System.currentTimeMillis());
		new SetEditorPositionTask(this, "setEditorPosition()")
				.schedule();

	}

	public void sendPageChangeMessage(int width) {
		// The horizontal scroll is reset and the width travels in arg1.
		mScrollX = 0;
		Message msg = new Message();
		msg.arg1 = width;
		msg.what = 51;
		handler.sendMessage(msg);
	}

	/**
	 * Set flag indicating a long press on the editor
	 * 
	 * @param valueChangeFlag
	 *            the boolean value of the flag
	 */
	public void setLongPressOnEditor(boolean valueChangeFlag) {
		isLongPressOnEditor = valueChangeFlag;
	}

	public boolean isHardKeyboardHidden() {
		return hardKeyboardHidden;
	}

	/**
	 * In page layout mode the horizontal scroll drops by dX and is clamped at 0: from 0, dX 20
	 * gives -20, and dX -20 stays 0. In continuous mode only the first TablePage at or after the
	 * scroll page moves. Any Throwable is logged.
	 */
	public void scrollHorizontally(int dX) {
		try {
			if (pageLayoutMode == true) {
				mScrollX -= dX;
				if (mScrollX > 0) {
					mScrollX = 0;
				}
			} else if (drawArray != null) {
				int size = drawArray.getPageCount();
				for (int i = scrollPosition.getPage(); i < size; i++) {
					Page page = drawArray.getPage(i);
					if (page != null && page instanceof TablePage) {
						drawArray.scrollHorizontally(i, -dX);
						break;
					}
				}
			}

			refreshLayout();
		} catch (Throwable e) {
			Log.error("Exception in horizontalScroll", e);
		}
	}

	public boolean hasHighlightRects() {
		return highlightRects != null;
	}

	public void fling(int velocityX, int velocityY, int offsetX,
			boolean horizontal, int limit) {
		// Starts at (mScrollX, 0). The x range runs from -offsetX to 10 in page layout mode or 0
		// otherwise, and y is bounded at ±10000.
		flingScroller.fling(mScrollX, 0, velocityX, velocityY, -offsetX,
				pageLayoutMode ? 10 : 0, -10000, 10000);
		postDelayed(new ScrollStepTask(this, horizontal, limit),
				FLING_SCROLL_INTERVAL);
	}

	/**
	 * This method finds position in text at specified screen's y coordinate.
	 * 
	 * @param screenY
	 *            - y-coordinate on the screen
	 * 
	 * @return the position
	 */
	public PagePosition findPositionAtY(final int screenY) {
		// Screen y minus the inset is compared with running page bottoms, starting from the scroll
		// offset plus TOP in continuous mode. The walk covers the loaded pages up to the loader's
		// last loaded page and stops at the first page whose bottom passes y, or whose height is
		// -1. Example: start 0 and pages 500 tall put y 700 on the second page, with page top 500
		// and local y 200.
		final int screenYWithoutStatusBarHeight = screenY
				- Quickword.getInstance().getViewInset();

		PagePosition pagePosition = new PagePosition();

		if (scrollPosition != null && drawArray != null) {
			int positionY = scrollPosition.getOffset();
			if (pageLayoutMode == false) {
				positionY += ScrollTransporter.TOP;
			}

			boolean found = false;
			for (int i = scrollPosition.getPage(); i <= uiViewInterface
					.getPageLoader().getLastLoadedPage(); i++) {
				Page page = drawArray.getPage(i);
				if (page != null) {
					float zoom = getZoom();
					int height = page.getHeight(zoom);

					positionY += height;

					// fixing positionY
					if (pageLayoutMode == true) {
						// A page that starts a new page in the layout gets its margins added
						// through computeLineOffset.
						if (drawArray.startsNewPage(i)) {
							positionY = computeLineOffset(positionY, i);
						}

						// The i + 1 < count test means the page after the last page is never
						// treated as starting a new row.
						if (positionY < screenYWithoutStatusBarHeight
								&& i + 1 < drawArray
										.getPageCount()
								&& drawArray.startsNewPage(i + 1)) {
							positionY = computePageLayoutOffset(positionY, i, height);
						}
					}

					if (positionY > screenYWithoutStatusBarHeight
							|| (height == -1)) {
						pagePosition.setPage(i);
						pagePosition.setLocalY(screenYWithoutStatusBarHeight
								- (positionY - height));
						pagePosition.setPageTop(positionY - height);
						pagePosition.setPageHeight(height);
						found = true;
						break;
					}
				}
			}

			if (!found) {
				// If y is past every loaded page, the last page of the document is reported;
				// otherwise the PagePosition keeps its initial values.
				if (positionY < screenYWithoutStatusBarHeight) {
					pagePosition.setPage(drawArray.getPageCount() - 1);
				}
			}
		}
		return pagePosition;
	}

	/**
	 * This event is called after the document is loaded.
	 */
	public void onDocumentReady() {
		// Does nothing until the document is marked loaded. With the editor enabled, the editor is
		// placed at offset 0 of the first item findItemIndex finds from page 0, and an
		// IllegalStateException is thrown if there is none. The page loader is deactivated, then
		// the keyboard is shown and hidden at once.
		if (uiViewInterface.documentLoaded) {
			DocumentUtils.onDocumentLoaded();
			refreshLayout();

			if (DeviceUtils.isEditorEnabled(getContext())) {
				final int itemIdx = editor.findItemIndex(0, true, false);

				if (itemIdx == -1) {
					throw new IllegalStateException("There is no itemSb "
							+ "to set editor.");
				}

				editor.setPage(itemIdx);
				editor.refresh();
				editor.setOffset(0);

				uiViewInterface.getPageLoader().setActive(false);
				editor.setPosition(itemIdx, 0);
				showSoftKeyboard();
				hideSoftKeyboard();
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The render cache is reset only when the stored color actually changes, so repeated
		// notifications of the same value cost nothing; drawArray must be set.
		if (key.equals("NightModeBGColor")) {
			final int backgroundColor = prefs.getInt(
					"NightModeBGColor",
					Color.WHITE);
			if (nightModeBgColor != backgroundColor) {
				nightModeBgColor = backgroundColor;
				drawArray.resetRenderCache();
				refreshLayout();
			}
		} else if (key.equals("NightModeTextColor")) {
			final int textColor = prefs.getInt(
					"NightModeTextColor",
					Color.WHITE);
			if (nightModeTextColor != textColor) {
				nightModeTextColor = textColor;
				drawArray.resetRenderCache();
				refreshLayout();
			}
		}

	}

	public PageDescriptor getPageDescriptor(int pageIndex) {
		return getDocumentModel().getPageDescriptor(pageIndex);
	}

	public PageInfo getPageInfo(int pageIndex) {
		return createPageInfo(getPageDescriptor(pageIndex),
				getZoom());
	}

	public boolean isFirstPagesLoaded() {
		return firstPagesLoaded;
	}

	public void saveFitMode(int fitMode) {
		SharedPreferences.Editor edit = QuickofficeFileManager.getPreferences(getContext()).edit();
		edit.putInt("FitMode", fitMode);
		// commit() writes synchronously before returning.
		edit.commit();

	}

	public synchronized boolean isPageLayoutMode() {
		return pageLayoutMode;
	}

	public SelectedAreaManager getSelectedAreaManager() {
		return selectedAreaManager;
	}

	public void setPageNumberVisibility(int visibility) {
		// Only acts in page layout mode: VISIBLE places the label below, and any other value
		// places it above before applying the visibility.
		if (pageNumberCtrl != null) {
			if (isPageLayoutMode() == true) {
				if (visibility == View.VISIBLE) {
					showPageNumberBelow();
				} else {
					showPageNumberAbove();
				}
				pageNumberCtrl.setVisibility(visibility);
			}
		}
	}

	public static EditorHelper getEditor(PageControl page) {
		return page.editor;
	}

	public QOEditTextWidget getEditTextWidget() {
		return editor.getEditTextWidget();
	}

	public void setScrollPage(int page) {
		this.scrollPosition.setPage(page);
	}

	public static LayoutBase getPageRenderer(PageControl pageControl) {
		return pageControl.pageRenderer;
	}

	public void scrollDown() {

		// Key scrolling runs only when the editor is disabled, in page layout mode or during a
		// text search; otherwise the call does nothing.
		if (!DeviceUtils.isEditorEnabled(getContext()) || this.isPageLayoutMode()
				|| Quickword.getInstance().getTextSearch().isActive()) {
			scrollVerticalBy(ONE_SCROLL_SHIFT);
		}
	}

	public void scrollUp() {

		if (!DeviceUtils.isEditorEnabled(getContext()) || this.isPageLayoutMode()
				|| Quickword.getInstance().getTextSearch().isActive()) {
				scrollVerticalBy(-ONE_SCROLL_SHIFT);
		}
	}

	public void setMaxScrollX(int maxScrollX) {
		this.maxScrollX = maxScrollX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Returns early after release, which nulls uiViewInterface.
		if (uiViewInterface == null) {
			return;
		}

		canvas.save();

		// Create a scale for the canvas for a dynamic zoom
		if (this.uiViewInterface.isZoomAnimating()) {
			if (canvasSaveCount > 0) {
				canvas.restoreToCount(canvasSaveCount);
			}
			if (canvasSaveCount == 0) {
				canvasSaveCount = canvas.save();
			}

			// Scale the canvas to fit the preview zoom
			float val = this.zoomManager.getZoom() / this.lastZoom;

			canvas.scale(val, val);
		} else {
			scaleSaveCount = 0;
			canvasSaveCount = 0;
		}

		try {

			if (pageRenderer != null) {

				pageRenderer.render(canvas, uiViewInterface.getViewWidth(),
						uiViewInterface.getViewHeight(), this.getPaddingLeft(), this
						.getPaddingRight(), getPageCount());
			}
		} catch (Throwable exp) {
			// catch everything thrown while drawing
			Log.error("Exception in PageControl.onDraw: ", exp);

			// On OutOfMemoryError it runs the collector and notifies the handler; any Throwable
			// ends drawing for this frame.
			if (exp instanceof OutOfMemoryError) {

				System.gc();

				Message mssg = new Message();
				mssg.what = 16;
				handler.sendMessage(mssg);
			}

			return;
		}

		if (spinnerCanBeCancelled) {
			uiViewInterface.cancelSpinner();
			spinnerCanBeCancelled = false;
		}

		// The indicator is shown once per zoom change, and clearing isZooming returns touches to
		// normal handling.
		if (zoomManager.isZoomChanged()) {
			uiViewInterface.getZoomIndicator().show(
					zoomManager.formatZoom(zoomManager.getZoom()));
			zoomManager.setZoomChanged(false);
			isZooming = false;
		}
		canvas.restore();
		this.editor.onDrawFinished();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Configuration newConfig = getContext().getResources()
				.getConfiguration();

		// Read before super.onMeasure, so it holds the previous measured height.
		int height = getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (m_transporter != null) {
			m_transporter.setViewSize(getMeasuredHeight());
		}

		// the view got smaller without an orientation change
		if (newConfig.orientation == this.lastOrientation
				&& (height > getMeasuredHeight())) {
			if (selectedAreaManager.hasSelection()) {
				post(new SelectionTask(this));
			}
			if (editor.isVisible()) {
				post(new ReflowTask(this));
			}
		}

		// Store state
		this.lastOrientation = newConfig.orientation;
	}

	private boolean isZoomedToWidth(int pageIndex, int viewWidth) {
		// Uses a tolerance of 10 pixels.
		return Math.abs(UnitConverter
				.toPixels(getPageDescriptor(pageIndex).getWidth())
				* getCurrentZoom() - viewWidth) < 10.0F;
	}

	public void scrollLeft() {
		scrollHorizontally(-ONE_SCROLL_SHIFT);
	}

	public void scrollRight() {
		scrollHorizontally(ONE_SCROLL_SHIFT);
	}

	/**
	 * Zooms so that the given page fits the view width.
	 */
	public void zoomToPage(int pageIndex) {

		// Example: a page 816 pixels wide in a 1224 pixel view gives zoom 1.5.
		float pageWidth = UnitConverter.toPixels(getPageDescriptor(
				pageIndex).getWidth());
		float val = uiViewInterface.getViewWidth()
				/ pageWidth;

		getZoomManager().setZoom(val);
	}

	public void refreshLayout() {
		// A no-op before setDrawArray creates a renderer.
		if (pageRenderer != null) {
			pageRenderer.refresh(zoomManager.getZoom());
		}
	}

	public void scrollToPage(int pageIndex) {
		zoomToPage(pageIndex);
		scheduleRefresh();
		// The cast requires page layout mode; goToPage takes the 1-based row number.
		goToPage(((LayoutTransporter) m_transporter)
				.getRowOfPage(pageIndex) + 1);
	}

	public int getJumpPage() {
		return jumpPage;
	}

	public void onBeforeLayout() {
	}

	public void scrollToLine(int lineAtY) {

		int pageIndex = -1;

		// -1 means the current scroll page instead of the page at a screen y.
		if (lineAtY == -1) {
			pageIndex = scrollPosition.getPage();
		} else {
			PagePosition posHolder = findPositionAtY(lineAtY);
			pageIndex = posHolder.getPage();
		}

		if (pageIndex != -1) {
			alignPageToCursor(pageIndex, uiViewInterface.getViewWidth());
		}
	}

	public Rect[] getHighlightRects() {
		return highlightRects;
	}

	public ZoomManager getZoomManager() {
		return this.zoomManager;
	}

	public void scheduleRefresh() {
		new ScheduleRefreshTask(this).schedule();
	}

	public void sendPageSwitchMessage() {
		Message msg = new Message();
		msg.what = 21;
		handler.sendMessage(msg);
	}

	public void sendPageResetMessage() {
		Message msg = new Message();
		msg.what = 20;
		handler.sendMessage(msg);
	}

	public void sendRepaintMessage() {
		// The only send method that checks for a null handler, so it can still be called after
		// release.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 19;
			handler.sendMessage(msg);
		}
	}
}
