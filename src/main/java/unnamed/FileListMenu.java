/*
 * Shows a list dialog of four sort choices and passes the tapped row's position straight to
 * FileListView.sort. The order of the strings here must therefore match sort's codes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;

/**
 * The menu of a file list: it sorts the list by name, size, date or type.
 */
public class FileListMenu {
    private final Context context;
    private final FileListView fileListView;

    public FileListMenu(Context context, FileListView fileListView) {
        this.context = context;
        this.fileListView = fileListView;
    }

    public void show() {
        // Name is 0, size 1, date 2 and type 3, matching the codes FileListView.sort documents.
        String[] items = new String[] { context.getString(ResourceHelper.getStringId("sort_name")),
                context.getString(ResourceHelper.getStringId("sort_size")),
                context.getString(ResourceHelper.getStringId("sort_date")),
                context.getString(ResourceHelper.getStringId("sort_type")) };
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The row index, 0 to 3, is the sort type itself.
                fileListView.sort(which);
            }
        }).show();
    }
}
