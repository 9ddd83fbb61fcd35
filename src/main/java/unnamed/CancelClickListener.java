/*
 * Dismisses the dialog held by the given GoToDialog on click, without calling its submit method.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final GoToDialog dialog;

    CancelClickListener(GoToDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dialog.dismiss();
    }
}
