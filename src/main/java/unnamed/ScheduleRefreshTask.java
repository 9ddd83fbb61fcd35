package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Lays the visible pages out again once the current events are handled.
 */
public class ScheduleRefreshTask extends Task {
    private final PageControl control;

    public ScheduleRefreshTask(PageControl control) {
        super("scheduleRefresh");
        this.control = control;
    }

    public void execute() {
        control.refreshLayout();
    }
}
