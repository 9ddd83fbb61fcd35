/*
 * Carries what the delete needs from the confirmation dialog to its OK button, and on a click
 * hands it all back to the owning dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * OK of the delete confirmation: the files are deleted.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteConfirmDialog owner;
    final FileListView fileListView;
    final ArrayList list;
    final Context context;
    final FileBrowser browser;

    ConfirmDeleteListener(DeleteConfirmDialog owner, FileListView fileListView, ArrayList list, Context context,
            FileBrowser browser) {
        this.owner = owner;
        this.fileListView = fileListView;
        this.list = list;
        this.context = context;
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired to this listener deletes, and the
        // dialog is not dismissed here.
        owner.delete(fileListView, list, context, browser);
    }
}
