package unnamed;

import android.widget.TextView;

import com.qo.android.htc.HTCProperties$MyAdapter;

/**
 * The label and value views of a properties row.
 */
public class PropertyRowHolder {
    public TextView label;
    public TextView value;

    public PropertyRowHolder(HTCProperties$MyAdapter adapter, Object unused) {
    }
}
