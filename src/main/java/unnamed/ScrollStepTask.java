/*
 * Captures a control, a direction flag and a limit, and on each run passes them unchanged to
 * PageControl.runFlingStep.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * One step of a fling.
 */
public class ScrollStepTask implements Runnable {
    private final PageControl control;
    private final boolean horizontal;
    private final int limit;

    public ScrollStepTask(PageControl control, boolean horizontal, int limit) {
        this.control = control;
        this.horizontal = horizontal;
        this.limit = limit;
    }

    public void run() {
        PageControl.runFlingStep(control, horizontal, limit);
    }
}
