package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

import com.qo.android.dialogs.htc.ZoomDialog;

/**
 * A tap on a fit of the zoom dialog: records it, and lets OK confirm it.
 */
public class ZoomItemClickListener implements DialogInterface.OnClickListener {
    final ZoomDialog dialog;

    public ZoomItemClickListener(ZoomDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        ZoomDialog.setZoomMode(dialog, which);
        Button ok = ZoomDialog.getAlertDialog(dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setEnabled(true);
        }
    }
}
