package unnamed;

import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.quickcommon.OfficeActivity;

/**
 * What a document screen does after a save, from the settings ("saveExitAction"): 0 stays, 1 closes
 * with the saved message, 2 goes back to the picker, 3 opens the picker at the saved file's folder.
 */
public class SaveSettings {
    private final OfficeActivity activity;

    public SaveSettings(OfficeActivity activity) {
        this.activity = activity;
    }

    public int getExitAction() {
        return QuickofficeFileManager.getPreferences(activity).getInt("saveExitAction", 0);
    }
}
