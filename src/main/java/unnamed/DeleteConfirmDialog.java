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

    /**
     * Builds the confirmation dialog. A single item puts its name in the title. Otherwise the
     * title shows a count.
     */
    public DeleteConfirmDialog(final Context ctx, final ArrayList list, final FileListView obs, final FileBrowser mCLK) {

        String title = null;
        if (list.size() == 1) {
            FileItem doc = (FileItem) list.get(0);
            final String name = doc.getName();

            title = ctx.getString(ResourceHelper.getStringId("Do_you_want_to_delete"));
            title = String.format(title, name);
        } else {
            // The count comes from the browser's current selection, not from list, so the two
            // should match.
            int size = mCLK.getSelectedItems().size();
            title = ctx.getString(ResourceHelper.getStringId("Do_you_want_to_delete_x_of_y"), "" + size);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this, mCLK))
                .setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(this, obs, list, ctx, mCLK))
                ;

        dialog = builder.create();
        DialogUtils.configure(dialog);
    }
    
    final void delete(final FileListView lvFiles, final ArrayList list, final Context ctx, final FileBrowser mCLK){

        // Deletion runs on its own thread, so this returns at once and the dialog does not wait
        // for the files.
        new Thread(new DeleteFilesTask(this, list, lvFiles, ctx, mCLK)).start();
    }

    public void show() {
        dialog.show();
    }

}
