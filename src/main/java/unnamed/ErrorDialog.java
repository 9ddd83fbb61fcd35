/*
 * Builds alert dialogs through three create overloads that all end in the three-argument one. The
 * one-argument form supplies the error_occurred string, and the two-argument form passes finish as
 * false. Each dialog gets the alert icon, the app_name1 title and a single OK button.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;

/**
 * A message box with OK; one made to finish closes its screen when it is closed.
 */
public class ErrorDialog extends AlertDialog {
    protected ErrorDialog(Context context) {
        super(context);
    }

    public static ErrorDialog create(Context context) {
        return create(context, context.getString(ResourceHelper.getStringId("error_occurred")));
    }

    public static ErrorDialog create(Context context, String message) {
        return create(context, message, false);
    }

    public static ErrorDialog create(final Context context, String message, final boolean finish) {
        ErrorDialog dialog = new ErrorDialog(context);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(ResourceHelper.getStringId("app_name1"));
        dialog.setMessage(message);
        // The OK listener is null, so pressing OK only dismisses the dialog.
        dialog.setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (DialogInterface.OnClickListener) null);
        // With finish set, the context must be an Activity, since it is cast when the dialog is
        // dismissed by OK, back or any other way.
        if (finish) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface d) {
                    ((Activity) context).finish();
                }
            });
        }
        return dialog;
    }
}
