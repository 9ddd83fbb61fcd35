package unnamed;

import android.widget.TextView;

/**
 * The label and value views of a properties row.
 */
public class PropertyRowHolder {
    public TextView label;
    public TextView value;
}
