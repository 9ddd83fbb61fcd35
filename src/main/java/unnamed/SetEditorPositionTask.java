/*
 * A Task that realigns the control's editor with its page, but only while the editor is visible:
 * it sets the page's top offset from the control, then updates the position.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * After a scroll: moves a shown editor with its page.
 */
public class SetEditorPositionTask extends Task {
    private final PageControl control;

    public SetEditorPositionTask(PageControl control, String origin) {
        super(origin);
        this.control = control;
    }

    public void execute() {
        EditorHelper editor = PageControl.getEditor(control);
        if (editor.isVisible()) {
            editor.setPageTopOffset(control.getPageTopOffset(editor.getPage(), false));
            editor.updatePosition();
        }
    }
}
