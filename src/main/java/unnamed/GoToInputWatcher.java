package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * OK of the go-to dialog is enabled only while the number field holds text.
 */
class GoToInputWatcher implements TextWatcher {
    final GoToDialog dialog;
    final Button okButton;

    GoToInputWatcher(GoToDialog dialog, Button okButton) {
        this.dialog = dialog;
        this.okButton = okButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        okButton.setEnabled(dialog.isNotEmpty(s.toString()));
    }
}
