package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Back on the out-of-memory dialog of a save: the save is given up and the document stays open.
 */
public class CancellableOomListener implements DialogInterface.OnCancelListener {
    private final OfficeActivity activity;

    public CancellableOomListener(OfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        OfficeActivity.setSaveAborted(activity, true);
    }
}
