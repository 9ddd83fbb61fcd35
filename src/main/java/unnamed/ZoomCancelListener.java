package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.ZoomDialog;

/**
 * Cancel of the zoom dialog: closes it with the zoom unchanged.
 */
public class ZoomCancelListener implements DialogInterface.OnClickListener {
    final ZoomDialog dialog;

    public ZoomCancelListener(ZoomDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
