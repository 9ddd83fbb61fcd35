package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * After the view got smaller: repaints the selection.
 */
public class SelectionTask implements Runnable {
    private final PageControl control;

    public SelectionTask(PageControl control) {
        this.control = control;
    }

    public void run() {
        PageControl.requestRedraw(control);
    }
}
