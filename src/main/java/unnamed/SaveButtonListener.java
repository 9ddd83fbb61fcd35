/*
 * Handles the save button. It trims the typed name and validates it, then either asks the owner to
 * confirm an overwrite or saves directly.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import java.io.File;

class SaveButtonListener implements View.OnClickListener {
    final SaveFileDialog owner;

    SaveButtonListener(SaveFileDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String name = ((TextView) owner.dialog.findViewById(ResourceHelper.getViewId("file_name")))
                .getText().toString().trim();
        String folderPath = owner.getTargetPath();
        File folder = new File(folderPath);
        boolean result = FileUtils.validateFileName(owner.activity, name);
        if (result) {
            // Confirmation is requested only when the target folder exists and either the name
            // differs from the original or the owner forces the check.
            if (folder.exists() && (!name.equals(owner.originalName) || owner.forceOverwriteCheck)) {
                owner.confirmOverwrite();
            } else {
                owner.saveFile();
            }
        }
    }
}
