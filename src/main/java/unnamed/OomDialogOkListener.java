package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * OK of the out-of-memory dialog closes the document screen at once.
 */
public class OomDialogOkListener implements DialogInterface.OnClickListener {
    private final OfficeActivity activity;

    public OomDialogOkListener(OfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OfficeActivity.finishImmediately(activity);
    }
}
