package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the zoom of the view for a moment after it changed: the word screen's zoom control. While
 * two fingers are zooming (active, or not visible) it stays hidden.
 */
public class ZoomIndicator implements ZoomControlsUi {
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

    public void setVisible(boolean visible) {
        if (!visible) {
            reset();
        }
    }

    public void setActive(boolean active) {
        if (active) {
            reset();
        }
    }
}
