package unnamed;

import android.view.View;

import com.qo.android.quickword.PageControl;

/**
 * After the layout mode changed: the background and page number of the new mode, and a repaint.
 */
public class ChangeLayoutTask extends Task {
    private final PageControl control;

    public ChangeLayoutTask(PageControl control, String origin) {
        super(origin);
        this.control = control;
    }

    public void execute() {
        control.updateBackground();
        // The page layout's page number shows from the start; its text comes with the first paint.
        control.setPageNumberVisibility(View.VISIBLE);
        PageControl.requestRedraw(control);
    }
}
