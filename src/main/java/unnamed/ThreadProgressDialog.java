package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * A progress dialog for the work of a thread: showing it starts the thread, and the progress
 * listener runs on the main thread once the work has ended; cancelling it interrupts the
 * thread. The text it is made with is its title and its message until either is set.
 */
public class ThreadProgressDialog extends ProgressDialog {
    private final Thread thread;
    private Runnable progressListener;

    public ThreadProgressDialog(Context context, String title, final Thread thread, boolean progress, boolean cancelable) {
        super(context);
        this.thread = thread;
        setTitle(title);
        setMessage(title);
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

    public void setProgressListener(Runnable listener) {
        progressListener = listener;
    }

    public void display() {
        show();
    }

    @Override
    public void show() {
        super.show();
        if (thread != null && thread.getState() == Thread.State.NEW) {
            thread.start();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (progressListener != null) {
                        new Handler(getContext().getMainLooper()).post(progressListener);
                    }
                }
            }).start();
        }
    }
}
