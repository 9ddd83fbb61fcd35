package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Puts the page number just below the window inset.
 */
public class ShowPageNumberBelowTask extends Task {
    private final PageControl control;

    public ShowPageNumberBelowTask(PageControl control, String origin) {
        super(origin);
        this.control = control;
    }

    public void execute() {
        control.applyPageNumberInset();
    }
}
