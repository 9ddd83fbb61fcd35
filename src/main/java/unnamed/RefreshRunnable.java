package unnamed;

import com.qo.android.quickword.Quickword;

public class RefreshRunnable implements Runnable {
    final Quickword quickword;

    public RefreshRunnable(Quickword quickword) {
        this.quickword = quickword;
    }

    @Override
    public void run() {
        // The cache is cleared before invalidating so the next draw rebuilds pages. postInvalidate
        // may be called off the UI thread.
        Quickword.getPageView(quickword).clearPageCache();
        Quickword.getPageView(quickword).postInvalidate();
    }
}
