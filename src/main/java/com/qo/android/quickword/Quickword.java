package com.qo.android.quickword;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.htc.HTCQWDiscardSaveDialog;
import com.qo.android.dialogs.htc.ViewDialog;
import com.qo.android.dialogs.htc.ZoomDialog;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.quickcommon.INavigable;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickoffice.R;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.Density;
import unnamed.DismissDialogRunnable;
import unnamed.DismissibleDialog;
import unnamed.DocReader;
import unnamed.DocumentHandle;
import unnamed.DocumentHolder;
import unnamed.DocumentPages;
import unnamed.DocxReader;
import unnamed.FileTypeProvider;
import unnamed.FontTable;
import unnamed.LayoutContext;
import unnamed.RefreshRunnable;
import unnamed.SearchHistoryDialog;
import unnamed.TextSearch;
import unnamed.WindowInsets;
import unnamed.ZoomIndicator;

/**
 * The word screen: shows a .docx, or a .doc or .dot (an OLE2 file), in the page view
 * (PageControl), which it hands the document's view pages, its touches and keys, and the messages
 * of its handler. Nothing edits the document, so a save writes the file as it was opened.
 */
public class Quickword extends OfficeActivity implements Density, INavigable {
    private static Quickword instance;

    public boolean documentLoaded;

    private PageControl pageControl;
    private final DocumentPages drawArray = new DocumentPages();
    private final LayoutContext pageLoader = new LayoutContext(this);
    private final TextSearch textSearch = new TextSearch();
    private ZoomIndicator zoomIndicator;
    /** The view or zoom dialog while it is open. */
    private DismissibleDialog activeDialog;
    private SearchHistoryDialog searchBar;
    private volatile DocumentHolder documentHolder;
    private volatile byte[] documentBytes;

    public void onCreate(Bundle savedInstanceState) {
        // The page view, made by setContentView, takes this instance when it is built.
        instance = this;
        super.onCreate(savedInstanceState);
        // 15: the document could not be opened; 16: out of memory while drawing; 19 and 43:
        // repaint; 35: a save failed (arg1, the message); 38: the document was saved; 42: pages
        // were laid out or loaded.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 15:
                    hideAllProgress();
                    showErrorDialog();
                    break;
                case 16:
                    pageControl.clearPageCache();
                    showOomDialog();
                    break;
                case 19:
                case 43:
                    pageControl.invalidate();
                    break;
                case 35:
                    showMessage(msg.arg1);
                    break;
                case 42:
                    pageControl.refreshTransporter();
                    pageControl.refreshLayout();
                    break;
                default:
                    Quickword.this.handleMessage(msg);
                    break;
                }
            }
        };
        initActivity(savedInstanceState, handler, "quickword");
    }

    /** The open document, for DocumentActionHelper. */
    public DocumentHandle getDocumentHandle() {
        return this;
    }

    public static Quickword getInstance() {
        return instance;
    }

    public static PageControl getPageView(Quickword quickword) {
        return quickword.pageControl;
    }

    /**
     * Sets the page view up: its page number label, handler, settings listener, (empty until
     * loaded) pages and two-finger zoom; it lays the pages out again whenever its size changes.
     */
    public void loadContent(Bundle savedInstanceState) {
        setTitleText(getIntent().getData() == null ? "" : getIntent().getData().getLastPathSegment());
        HTCcircleProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("circle_progress"));
        HTChorizontalProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("horizontal_progress"));
        zoomIndicator = new ZoomIndicator(this);
        pageControl = (PageControl) findViewById(ResourceHelper.getViewId("page_control"));
        pageControl.initialize(this);
        pageControl.setHandler(handler);
        QuickofficeFileManager.getPreferences(this).registerOnSharedPreferenceChangeListener(pageControl);
        pageControl.setDrawArray(drawArray);
        initMTZoom(pageControl, zoomIndicator);
        pageControl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    pageControl.refreshTransporter();
                    pageControl.refreshLayout();
                }
            }
        });
    }

    /**
     * Reads the document and builds its view pages, on the loader's thread. The page view shows
     * the document once the main thread gets to it.
     */
    public void loadStream(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        documentBytes = bytes.toByteArray();
        InputStream in = new ByteArrayInputStream(documentBytes);
        documentHolder = POIFSFileSystem.hasPOIFSHeader(in) ? DocReader.read(in) : DocxReader.read(in);
        pageLoader.loadPages();
        runOnUiThread(new Runnable() {
            public void run() {
                documentLoaded = true;
                pageControl.refreshTransporter();
                pageControl.onDocumentReady();
                pageControl.loadFirstPages();
                cancelSpinner();
            }
        });
    }

    /** The saved document is the file as it was opened. */
    public File prepareFile(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(documentBytes);
        } finally {
            out.close();
        }
        return file;
    }

    /** Nothing changes when the file is saved. */
    public void prepareSave() {
    }

    /** The view holds still while the file is written. */
    public void prepareSaveState() {
        pageControl.stopFling();
    }

    public String getActivityTitle() {
        return documentName;
    }

    public void handleIntentDocument(Intent startIntent, String documentFileStr) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.office_menu, menu);
        getMenuInflater().inflate(R.menu.quickword_menu, menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        handleOnPrepareOptionsMenu(menu, false, zoomIndicator);
        return true;
    }

    /** The word screen's own menu items: save (of a shared document), search, and the view and zoom dialogs. */
    protected void handleExtendedOptionsItemSelected(int itemId) {
        if (itemId == ResourceHelper.getMenuItemId("menu_quickword_save")) {
            saveMX(true);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_search")) {
            onSearchRequested();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_view")) {
            activeDialog = new ViewDialog(this, pageControl);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_zoom")) {
            activeDialog = new ZoomDialog(this, pageControl);
        }
    }

    /**
     * The view can change between page layout and reflowed text once the document is loaded: the
     * page layout builds its headers and footers with the page builder that the loader uses.
     */
    public boolean isLayoutSwitchAllowed() {
        return documentLoaded;
    }

    public static DismissibleDialog getActiveDialog(Quickword quickword) {
        return quickword.activeDialog;
    }

    public static void setActiveDialog(Quickword quickword, DismissibleDialog dialog) {
        quickword.activeDialog = dialog;
    }

    /**
     * The screen turned: a dialog made for the old screen closes, and the pages are laid out anew
     * for the new one.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handler.post(new DismissDialogRunnable(this));
        handler.post(new RefreshRunnable(this));
    }

    protected Dialog onCreateDialog(int id) {
        return id == DISCARD_SAVE_DIALOG ? new HTCQWDiscardSaveDialog(this, id).getDialog() : super.onCreateDialog(id);
    }

    /** The search key and the menu's search open the search bar over the top of the page view. */
    public boolean onSearchRequested() {
        searchBar = new SearchHistoryDialog(this, pageControl, "");
        searchBar.show();
        return true;
    }

    public View getMainView() {
        return pageControl;
    }

    protected boolean isMenuCanBeShown() {
        return documentLoaded;
    }

    /** The files the word screen opens, for the pickers it starts. */
    public ArrayList getItemList() {
        return new FileTypeProvider(this).getDocumentTypes();
    }

    /** Pages are numbered from 1. */
    public int getMaxNavigationNumber() {
        return drawArray.pageBlocks.size();
    }

    public int getNavigationType() {
        return 0;
    }

    public int getCurrentNumber() {
        return pageControl.getCurrentPageIndex() + 1;
    }

    public void goTo(int number) {
        pageControl.goToPage(number);
    }

    public void onDestroy() {
        // The page view is there unless the screen failed before its layout was made.
        if (pageControl != null) {
            QuickofficeFileManager.getPreferences(this).unregisterOnSharedPreferenceChangeListener(pageControl);
            pageControl.release();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public boolean onTouchEvent(MotionEvent event) {
        pageControl.handleTouch(event);
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return pageControl.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public void cancelSpinner() {
        hideCircleProgress();
    }

    public TextSearch getTextSearch() {
        return textSearch;
    }

    /** The page loader, which holds the document being shown. */
    public LayoutContext getDocumentController() {
        return pageLoader;
    }

    public LayoutContext getPageLoader() {
        return pageLoader;
    }

    /** The pages laid out are marked in the draw array, which frees their layouts on demand. */
    public DocumentPages getPageTracker() {
        return drawArray;
    }

    public int getViewWidth() {
        return pageControl.getWidth();
    }

    public int getViewHeight() {
        return pageControl.getHeight();
    }

    /** The height of the search bar over the top of the view while it shows. */
    public int getViewInset() {
        return searchBar != null && searchBar.isSearchBarVisible() ? searchBar.getPreferredHeight() : 0;
    }

    public WindowInsets getWindowInsets() {
        return searchBar;
    }

    public ZoomIndicator getZoomIndicator() {
        return zoomIndicator;
    }

    public ZoomIndicator getZoomOverlay() {
        return zoomIndicator;
    }

    /** True while two fingers zoom. */
    public boolean isZoomAnimating() {
        return isMtEngineActive();
    }

    public boolean isGestureLocked() {
        return false;
    }

    public FontTable getFontTable() {
        return documentHolder == null ? null : documentHolder.getFontTable();
    }

    public Context getContext() {
        return this;
    }

    public DocumentHolder getDocumentHolder() {
        return documentHolder;
    }

    public float getScale() {
        return getResources().getDisplayMetrics().density;
    }

    public boolean isFixedLayout() {
        return pageControl != null && pageControl.isPageLayoutMode();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Reflowed text has no room left of its margin for a negative indent. */
    public int getIndentLimit() {
        return 0;
    }

    public int getLayoutDirection() {
        return getResources().getConfiguration().getLayoutDirection();
    }
}
