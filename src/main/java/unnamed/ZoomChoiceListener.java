package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.ZoomDialog;
import com.qo.android.quickword.PageControl;

/**
 * OK of the zoom dialog: fits the current page to the screen or to its width, and keeps the
 * choice as the fit mode.
 */
public class ZoomChoiceListener implements DialogInterface.OnClickListener {
    final ZoomDialog dialog;
    final CharSequence[] items;

    public ZoomChoiceListener(ZoomDialog dialog, CharSequence[] items) {
        this.dialog = dialog;
        this.items = items;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        PageControl control = ZoomDialog.getPageControl(dialog);
        int mode = ZoomDialog.getZoomMode(dialog);
        if (ZoomDialog.getFitToScreenText(dialog).equals(items[mode])) {
            control.fitToScreenAndRefresh();
        } else {
            control.zoomToCurrentPage();
            control.scheduleRefresh();
        }
        control.saveFitMode(mode);
    }
}
