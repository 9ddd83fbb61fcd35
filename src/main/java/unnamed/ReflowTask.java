package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * After the view got smaller: brings the editor cursor back into view.
 */
public class ReflowTask implements Runnable {
    private final PageControl control;

    public ReflowTask(PageControl control) {
        this.control = control;
    }

    public void run() {
        control.jumpToEditorCursor();
    }
}
