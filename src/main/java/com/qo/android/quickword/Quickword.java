package com.qo.android.quickword;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.QuickofficeFileManager;

import java.io.IOException;
import java.io.InputStream;

import unnamed.Density;
import unnamed.DocumentHandle;
import unnamed.DocumentHolder;
import unnamed.DocumentModel2;
import unnamed.DocxReader;
import unnamed.FontTable;
import unnamed.LayoutContext;
import unnamed.TextSearch;
import unnamed.WindowInsets;
import unnamed.ZoomIndicator;

/**
 * The word screen: shows a .docx in the page view (PageControl), which it hands the document's
 * view pages, its touches and keys, and the messages of its handler.
 */
public class Quickword extends Activity implements Density {
    private static Quickword instance;

    public boolean documentLoaded;

    protected ProgressBar HTCcircleProgressBar;
    protected ProgressBar HTChorizontalProgressBar;

    private PageControl pageControl;
    private final DocumentModel2 drawArray = new DocumentModel2();
    private final LayoutContext pageLoader = new LayoutContext(this);
    private final TextSearch textSearch = new TextSearch();
    private ZoomIndicator zoomIndicator;
    private volatile DocumentHolder documentHolder;

    /**
     * 15: the document could not be opened; 16: out of memory while drawing; 19 and 43: repaint;
     * 42: pages were laid out or loaded.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 15:
                finish();
                break;
            case 16:
                pageControl.clearPageCache();
                pageControl.refreshLayout();
                break;
            case 19:
            case 43:
                pageControl.invalidate();
                break;
            case 42:
                pageControl.refreshTransporter();
                pageControl.refreshLayout();
                break;
            default:
                break;
            }
        }
    };

    /**
     * The open document, for DocumentActionHelper; none until the word screen is an OfficeActivity
     * (which is a DocumentHandle).
     */
    public DocumentHandle getDocumentHandle() {
        return null;
    }

    public static Quickword getInstance() {
        return instance;
    }

    public static PageControl getPageView(Quickword quickword) {
        return quickword.pageControl;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The page view, made by setContentView, takes this instance when it is built.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId("quickword"));
        loadContent(savedInstanceState);
    }

    /**
     * Sets the page view up: its page number label, handler, settings listener and (empty until
     * loaded) pages; it lays the pages out again whenever its size changes.
     */
    public void loadContent(Bundle savedInstanceState) {
        HTCcircleProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("circle_progress"));
        HTChorizontalProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("horizontal_progress"));
        zoomIndicator = new ZoomIndicator(this);
        pageControl = (PageControl) findViewById(ResourceHelper.getViewId("page_control"));
        pageControl.initialize(this);
        pageControl.setHandler(handler);
        QuickofficeFileManager.getPreferences(this).registerOnSharedPreferenceChangeListener(pageControl);
        pageControl.setDrawArray(drawArray);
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
     * Reads the document and builds its view pages; may run on a worker thread. The page view
     * shows the document once the main thread gets to it.
     */
    public void loadStream(InputStream stream) throws IOException {
        try {
            documentHolder = DocxReader.read(stream);
        } finally {
            stream.close();
        }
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

    protected void onDestroy() {
        QuickofficeFileManager.getPreferences(this).unregisterOnSharedPreferenceChangeListener(pageControl);
        pageControl.release();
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
        HTCcircleProgressBar.setVisibility(View.INVISIBLE);
        HTChorizontalProgressBar.setVisibility(View.GONE);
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
    public DocumentModel2 getPageTracker() {
        return drawArray;
    }

    public int getViewWidth() {
        return pageControl.getWidth();
    }

    public int getViewHeight() {
        return pageControl.getHeight();
    }

    /** The height of the bar over the top of the view; no bar shows. */
    public int getViewInset() {
        return 0;
    }

    public WindowInsets getWindowInsets() {
        return null;
    }

    public ZoomIndicator getZoomIndicator() {
        return zoomIndicator;
    }

    public ZoomIndicator getZoomOverlay() {
        return zoomIndicator;
    }

    /** True while a pinch zoom animates; no pinch engine runs here. */
    public boolean isZoomAnimating() {
        return false;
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
