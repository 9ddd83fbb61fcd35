/*
 * On click, calls submit on the given GoToDialog first, then dismisses that dialog's dialog field.
 */
package unnamed;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final GoToDialog dialog;

    ConfirmClickListener(GoToDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.submit();
        dialog.dialog.dismiss();
    }
}
