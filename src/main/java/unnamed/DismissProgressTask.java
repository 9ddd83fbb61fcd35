package unnamed;

import android.app.ProgressDialog;

import java.util.TimerTask;

/** Closes a search bar's progress dialog (from the timer's thread; a dialog closes on its own). */
public class DismissProgressTask extends TimerTask {
    private final ProgressDialog progressDialog;

    public DismissProgressTask(SearchHistoryDialog searchBar) {
        progressDialog = searchBar.progressDialog;
    }

    public DismissProgressTask(SearchDialog searchBar) {
        progressDialog = searchBar.progressDialog;
    }

    public void run() {
        progressDialog.dismiss();
    }
}
