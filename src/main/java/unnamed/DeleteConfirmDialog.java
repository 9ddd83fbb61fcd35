/*
 * Builds an OK/Cancel alert for deleting files. The title names the file when exactly one item is
 * passed, and otherwise shows how many items the browser has selected. OK goes to
 * ConfirmDeleteListener and Cancel to CancelDeleteListener, and both get this dialog. delete runs
 * a DeleteFilesTask on a new thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;

/*
 * Delete Dialog
 */
public class DeleteConfirmDialog {

    AlertDialog dialog;

    public DeleteConfirmDialog(final Context ctx, final ArrayList list, final FileListView fileListView, final FileBrowser browser) {

        String title = null;
        if (list.size() == 1) {
            FileItem doc = (FileItem) list.get(0);
            final String name = doc.getName();

            title = ctx.getString(ResourceHelper.getStringId("Do_you_want_to_delete"));
            title = String.format(title, name);
        } else {
            // With several items the count comes from the browser's current selection, not from
            // list.
            int size = browser.getSelectedItems().size();
            title = ctx.getString(ResourceHelper.getStringId("Do_you_want_to_delete_x_of_y"), "" + size);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this, browser))
                .setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(this, fileListView, list, ctx, browser))
                ;

        dialog = builder.create();
        DialogUtils.configure(dialog);
    }
    
    final void delete(final FileListView lvFiles, final ArrayList list, final Context ctx, final FileBrowser browser){

        // The task runs on its own thread, so this call does not wait for it.
        new Thread(new DeleteFilesTask(this, list, lvFiles, ctx, browser)).start();
    }

    public void show() {
        dialog.show();
    }

}
