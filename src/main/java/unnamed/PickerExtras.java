package unnamed;

import android.os.Bundle;

/**
 * The picker's extras: the sort type (0 name, 1 size, 2 date, 3 type) and order (1 reversed) that
 * it lists with.
 */
public class PickerExtras {
    public static void putSortSettings(Bundle extras, int sortType, int sortOrder) {
        if (extras != null) {
            extras.putInt("sortType", sortType);
            extras.putInt("sortOrder", sortOrder);
        }
    }
}
