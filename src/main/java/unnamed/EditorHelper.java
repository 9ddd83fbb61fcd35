package unnamed;

import android.os.IBinder;

import com.qo.android.quickword.editors.QOEditTextWidget;

/**
 * The state of the document editor: the view page and offset of its cursor and the screen y of
 * that page. This edition edits nothing (DeviceUtils.isEditorEnabled), so no edit widget is ever
 * shown and the cursor only records where it was put.
 */
public class EditorHelper {
    private int page;
    private int offset;
    private int pageTopOffset;
    private QOEditTextWidget editTextWidget;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPosition(int page, int offset) {
        this.page = page;
        this.offset = offset;
    }

    /** The view page the cursor can go to from page: the page itself. */
    public int findItemIndex(int page, boolean forward, boolean select) {
        return page;
    }

    public void setPageTopOffset(int pageTopOffset) {
        this.pageTopOffset = pageTopOffset;
    }

    /** Moves the edit widget to the cursor; there is none to move. */
    public void updatePosition() {
    }

    public void reset() {
        page = 0;
        offset = 0;
        pageTopOffset = 0;
    }

    /** Redraws the edit widget; there is none. */
    public void refresh() {
    }

    public boolean isVisible() {
        return editTextWidget != null;
    }

    public void onDrawFinished() {
    }

    public IBinder getWindowToken() {
        return editTextWidget == null ? null : editTextWidget.getWindowToken();
    }

    public QOEditTextWidget getEditTextWidget() {
        return editTextWidget;
    }
}
