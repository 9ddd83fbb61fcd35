package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A progress dialog for the work of a thread; cancelling it interrupts the thread.
 */
public class ProgressDialog2 extends ProgressDialog {
    public ProgressDialog2(Context context, String title, final Thread thread, boolean progress, boolean cancelable) {
        super(context);
        setTitle(title);
        setIndeterminate(!progress);
        setProgressStyle(progress ? STYLE_HORIZONTAL : STYLE_SPINNER);
        setCancelable(cancelable);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (thread != null) {
                    thread.interrupt();
                }
            }
        });
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void display() {
        show();
    }
}
