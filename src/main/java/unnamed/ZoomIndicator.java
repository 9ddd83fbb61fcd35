package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the zoom of the view for a moment after it changed. While a pinch is zooming (active) it
 * stays hidden.
 */
public class ZoomIndicator {
    private final Context context;
    private Toast toast;

    public ZoomIndicator(Context context) {
        this.context = context;
    }

    public void show(String zoom) {
        reset();
        toast = Toast.makeText(context, zoom, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void reset() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void setActive(boolean active) {
        if (active) {
            reset();
        }
    }
}
