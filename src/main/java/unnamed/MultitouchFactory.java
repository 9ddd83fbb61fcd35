package unnamed;

import android.content.Context;

public class MultitouchFactory {
    private static final String MANAGER_CLASS = "unnamed.MultitouchManager";

    /** Loads the two-finger engine by name, so a screen without it keeps working with one finger. */
    public static MultitouchManager create(Context context)
            throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        return (MultitouchManager) Class.forName(MANAGER_CLASS).newInstance();
    }
}
