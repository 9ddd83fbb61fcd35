package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * After a zoom: lays the pages out at the new zoom.
 */
public class DelayedRepaintTask implements Runnable {
    private final PageControl control;

    public DelayedRepaintTask(PageControl control) {
        this.control = control;
    }

    public void run() {
        control.refreshLayout();
    }
}
