package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;

/**
 * A dialog with one text field whose OK hands the text to a command. The subclass makes the dialog and finds its
 * OK button, then calls initViews() and show().
 */
public class BaseDialog implements TextWatcher, View.OnClickListener {
    protected Dialog dialog;
    protected Button okButton;
    private final DialogCommand command;
    private EditText input;

    public BaseDialog(Activity activity, DialogCommand command) {
        this.command = command;
    }

    /** OK is enabled while the field holds text; it closes the dialog once the command has taken the text. */
    protected void initViews() {
        input = (EditText) dialog.findViewById(ResourceHelper.getViewId("goto_cell"));
        input.addTextChangedListener(this);
        okButton.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
        input.requestFocus();
        DialogBuilder.showKeyboard(input);
    }

    @Override
    public void onClick(View view) {
        if (command.execute(input.getText().toString())) {
            dialog.dismiss();
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        okButton.setEnabled(text.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
