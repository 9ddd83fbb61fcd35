package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.qo.android.quickword.PageControl;

/**
 * Turns the gestures on the word view into its moves: a drag scrolls (sideways a wide table or the
 * page layout), a fling flings, a tap highlights a link, and in the page layout a double tap fits
 * the page tapped.
 */
public class GestureHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private final PageControl control;

    public GestureHandler(PageControl control) {
        this.control = control;
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            control.scrollHorizontally((int) distanceX);
        } else {
            control.scrollVerticalBy((int) distanceY);
        }
        return true;
    }

    /**
     * A sideways fling over a table of the reflowing view moves the table, from where it stands as
     * far as its width; in the page layout it moves the pages.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int table = e1 == null ? -1 : control.pointOnTable((int) e1.getY());
        boolean horizontal = Math.abs(velocityX) > Math.abs(velocityY)
                && (table != -1 || control.isPageLayoutMode());
        int width = control.getMaxHorizontalScroll();
        if (table != -1 && !control.isPageLayoutMode()) {
            TablePage page = (TablePage) control.getDrawArray().getPage(table);
            control.mScrollX = page.getLeft();
            width = page.getExtent();
        }
        control.fling((int) velocityX, (int) velocityY, width, horizontal, table);
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        control.highlightTappedArea(e.getY(), e.getX());
        return true;
    }

    public boolean onDoubleTap(MotionEvent e) {
        if (control.isPageLayoutMode()) {
            control.scrollToLine((int) e.getY());
        }
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }
}
