package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * After a jump to the editor cursor: jumps again when the view's height changed meanwhile (the
 * soft keyboard came or went).
 */
public class JumpToCursorTask extends Task {
    private final PageControl control;
    private final int viewHeight;

    public JumpToCursorTask(PageControl control, String origin, int viewHeight) {
        super(origin);
        this.control = control;
        this.viewHeight = viewHeight;
    }

    public void execute() {
        if (control.getHeight() != viewHeight) {
            control.jumpToEditorCursor();
        }
    }
}
