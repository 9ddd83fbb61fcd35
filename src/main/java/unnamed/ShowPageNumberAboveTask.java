package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Puts the page number back at the top.
 */
public class ShowPageNumberAboveTask extends Task {
    private final PageControl control;

    public ShowPageNumberAboveTask(PageControl control, String origin) {
        super(origin);
        this.control = control;
    }

    public void execute() {
        control.resetPageNumberMargins();
    }
}
