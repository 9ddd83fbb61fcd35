/*
 * Shows a full-screen dialog for jumping to a page or slide number, working only when the given
 * activity implements INavigable; otherwise the dialog stays null and show does nothing. The
 * constructor reads the total count once and fills in the title and the total label. show opens
 * the dialog, then wires the input and the OK and Cancel buttons, then brings up the keyboard.
 * submit reads the typed text, clamps it into 1..maxNumber and passes it to navigable.goTo.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.INavigable;

public class GoToDialog

{

    /**
     * Assigned only in setupDialog, so it is null until show has run once with a non-null dialog.
     */
    private EditText goToInput;
    private INavigable navigable;
    private int maxNumber;
    /**
     * Left null when the activity is not INavigable, which is the condition show checks.
     */
    Dialog dialog;

    public GoToDialog(Activity pActivity) {
        if (pActivity instanceof INavigable) {
            navigable = (INavigable) pActivity;
            maxNumber = navigable.getMaxNavigationNumber();
            dialog = new Dialog(pActivity, android.R.style.Theme_Black_NoTitleBar);
            dialog.setContentView(ResourceHelper.getLayoutId("htc_goto"));
            TextView title = (TextView) dialog.findViewById(ResourceHelper.getViewId("go_to_title"));
            title.setText(ResourceHelper.getStringId("goto_title"));
            TextView total_val = (TextView) dialog.findViewById(ResourceHelper.getViewId("total_pages"));
            // Type 0 labels the total as pages and type 1 as slides; any other type leaves the
            // label text unchanged.
            switch (navigable.getNavigationType())

            {
                case 0:
                    total_val.setText(pActivity.getString(ResourceHelper.getStringId("goto_total_pages")) + "  " + maxNumber);
                    break;

                case 1:
                    total_val.setText(pActivity.getString(ResourceHelper.getStringId("goto_total_slides")) + "  " + maxNumber);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Text of at most five characters after zero stripping is parsed and clamped, so "0000"
     * becomes "0", then 0, then 1; longer text such as "1234567" jumps to maxNumber without
     * parsing.
     */
    private int parsePageNumber(String pText) {
        int result;
        String correctText = stripLeadingZeros(pText);
        if (isValidLength(correctText)) {
            result = Integer.parseInt(correctText);
            if (result < 1) {
                result = 1;
            } else if (result > maxNumber) {
                result = maxNumber;
            }
        } else {
            result = maxNumber;
        }
        return result;
    }

    private String stripLeadingZeros(String pText) {
        // "007" becomes "7", and an all-zero input strips to the empty string, which is turned
        // into "0" so parseInt still has a digit.
        String resultText = pText.replaceFirst("^0+", "");
        if (resultText.length() == 0) {
            resultText = "0";
        }
        return resultText;
    }

    /**
     * Runs after the dialog is shown, so the views it looks up come from the content view set in
     * the constructor.
     */
    private void setupDialog() {
        Button ok = (Button) dialog.findViewById(ResourceHelper.getViewId("ok_btn"));
        goToInput = (EditText) dialog.findViewById(ResourceHelper.getViewId("goto_page"));
        String currentNumber = String.valueOf(navigable.getCurrentNumber());
        goToInput.setText(currentNumber);
        // Selecting the whole prefilled number lets the first keystroke replace it.
        goToInput.setSelection(0, currentNumber.length());

        ((Button) dialog.findViewById(ResourceHelper.getViewId("cancel_btn"))).setOnClickListener(new CancelClickListener(this));
        ok.setOnClickListener(new ConfirmClickListener(this));
        goToInput.requestFocus();
        goToInput.addTextChangedListener(new GoToInputWatcher(this, ok));
    }

    private boolean isValidLength(String pText) {
        return pText.length() <= 5;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // setupDialog must follow dialog.show(), and the keyboard call needs goToInput, which
            // setupDialog assigns.
            setupDialog();
            DialogBuilder.showKeyboard(goToInput);
        }

    }

    public boolean isNotEmpty(String pText) {
        return pText != null && pText.length() != 0;
    }

    /**
     * Empty text does nothing; any non-empty text is clamped by parsePageNumber before navigation.
     */
    public void submit() {
        String text = goToInput.getText().toString();
        if (isNotEmpty(text)) {
            int number = parsePageNumber(text);
            navigable.goTo(number);
        }
    }

}
