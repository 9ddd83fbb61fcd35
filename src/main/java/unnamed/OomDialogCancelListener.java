package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Back on the out-of-memory dialog closes the document screen at once, as OK does.
 */
public class OomDialogCancelListener implements DialogInterface.OnCancelListener {
    private final OfficeActivity activity;

    public OomDialogCancelListener(OfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        OfficeActivity.finishImmediately(activity);
    }
}
