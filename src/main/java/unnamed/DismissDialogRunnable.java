package unnamed;

import com.qo.android.quickword.Quickword;

public class DismissDialogRunnable implements Runnable {
    final Quickword quickword;

    public DismissDialogRunnable(Quickword quickword) {
        this.quickword = quickword;
    }

    @Override
    public void run() {
        // Clearing the reference after dismiss makes a repeated or late run do nothing.
        if (Quickword.getActiveDialog(quickword) != null) {
            Quickword.getActiveDialog(quickword).dismiss();
            Quickword.setActiveDialog(quickword, null);
        }
    }
}
