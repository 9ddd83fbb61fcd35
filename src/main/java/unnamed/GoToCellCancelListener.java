/*
 * Handles the Cancel button of the go-to-cell dialog by dismissing the dialog object held in the
 * given dialog's dialog field.
 */
package unnamed;

import android.view.View;

import com.qo.android.dialogs.htc.HTCQSGoToCellDialog;

public class GoToCellCancelListener implements View.OnClickListener {

    private final HTCQSGoToCellDialog dialog;

    public GoToCellCancelListener(HTCQSGoToCellDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog without going anywhere.
        dialog.dialog.dismiss();
    }
}
