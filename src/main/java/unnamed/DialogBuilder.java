/*
 * The setters return the builder so that calls chain, and createDlg ends the chain. create makes
 * the builder and from only forwards to it. The other static helpers act on a Window or View given
 * to them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.dialogs.htc.HtcAlertDialogBuilder;

import java.lang.reflect.Constructor;

/**
 * Builds the program's alert dialogs, and holds the helpers for dialog windows and the keyboard.
 */
public interface DialogBuilder {
    DialogBuilder setText(int id);

    DialogBuilder setText(CharSequence text);

    DialogBuilder setPosButton(int textId, DialogInterface.OnClickListener listener);

    DialogBuilder setNegButton(int textId, DialogInterface.OnClickListener listener);

    DialogBuilder setViewDlg(View view);

    Dialog createDlg();

    static DialogBuilder create(Context context) {
        return new HtcAlertDialogBuilder(context);
    }

    static DialogBuilder from(Context context) {
        return create(context);
    }

    /** Makes the dialog with the constructor; one that is a Dialog is shown. */
    static void show(Constructor<?> constructor, Object[] args) throws Exception {
        // Reflective failures pass out through the throws clause, and args must fit the
        // constructor's parameters. An object that is not a Dialog is still made but never shown.
        Object dialog = constructor.newInstance(args);
        if (dialog instanceof Dialog) {
            ((Dialog) dialog).show();
        }
    }

    /** Dims what lies behind the window, as behind a dialog. */
    static void applyDialogTheme(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    static void prepareKeyboard(Window window) {
        // The two flags are ORed together: the keyboard shows when the window gains focus, and the
        // window resizes to stay above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    static void showKeyboard(View view) {
        // SHOW_IMPLICIT marks the request as not made directly by the user.
        inputMethods(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    static void hideKeyboard(Window window) {
        // Uses the decor view's window token, so the keyboard hides whichever view in the window
        // has focus.
        inputMethods(window.getContext()).hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }

    private static InputMethodManager inputMethods(Context context) {
        // The system service is cast to InputMethodManager for the keyboard helpers above.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
