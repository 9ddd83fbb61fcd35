/*
 * When run, turns the highlight handle off, clears the control's highlight rectangles and sets its
 * jump page to -1.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Takes the highlight of a tapped link away again.
 */
public class HighlightExpireTask implements Runnable {
    private final PageControl control;
    private final HighlightHandle handle;

    public HighlightExpireTask(PageControl control, HighlightHandle handle) {
        this.control = control;
        this.handle = handle;
    }

    public void run() {
        handle.setActive(false);
        PageControl.setHighlightRects(control, null);
        PageControl.setJumpPage(control, -1);
        // The refresh comes last, so the redraw sees the cleared state.
        control.refreshLayout();
    }
}
