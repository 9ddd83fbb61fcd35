package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

/**
 * The selection of an area of the document with the editor. Nothing selects without an editor,
 * so there is no selection to keep, to move with keys or to paint over the pages.
 */
public class SelectedAreaManager {
    public boolean hasSelection() {
        return false;
    }

    public void clearSelection() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void paintOverlay(Page page, int pageIndex, Canvas canvas, int x, int y, Paint paint) {
    }
}
