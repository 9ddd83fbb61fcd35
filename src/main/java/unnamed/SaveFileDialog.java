package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;

/**
 * The save-as dialog of the save screen: it asks for the file name, with the original one given,
 * asks before a file of that name in the target folder is overwritten, then copies the document's
 * file there. The screen ends with the saved file's Uri and name ("com.quickoffice.mx.saveAsName"),
 * with RESULT_FIRST_USER when the copy failed, or cancelled on back.
 */
public class SaveFileDialog {
    Dialog dialog;
    Activity activity;
    String originalName;
    boolean forceOverwriteCheck;
    private final String source;
    private final String folder;

    public SaveFileDialog(final Activity activity, String source, String folder, String originalName,
            boolean forceOverwriteCheck) {
        this.activity = activity;
        this.source = source;
        this.folder = folder;
        this.originalName = originalName;
        this.forceOverwriteCheck = forceOverwriteCheck;
        dialog = new Dialog(activity);
        dialog.setTitle(ResourceHelper.getStringId("save_as_title"));
        dialog.setContentView(ResourceHelper.getLayoutId("save_file"));
        ((TextView) dialog.findViewById(ResourceHelper.getViewId("file_name"))).setText(originalName);
        ((Button) dialog.findViewById(ResourceHelper.getViewId("save_btn"))).setOnClickListener(new SaveButtonListener(this));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    String getTargetPath() {
        return folder;
    }

    private File getTarget() {
        String name = ((TextView) dialog.findViewById(ResourceHelper.getViewId("file_name"))).getText().toString().trim();
        return new File(folder, name);
    }

    /** Asks first when the file is there; else saves. */
    void confirmOverwrite() {
        File target = getTarget();
        if (!target.exists()) {
            saveFile();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(ResourceHelper.getStringId("file_exists_overwrite"), target.getName()))
                .setPositiveButton(android.R.string.ok, new ConfirmOverwriteListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void saveFile() {
        File target = getTarget();
        try {
            FileUtils.copyFromUri(target, Uri.fromFile(new File(source)), activity);
            Intent data = new Intent();
            data.setData(Uri.fromFile(target));
            data.putExtra("com.quickoffice.mx.saveAsName", target.getName());
            activity.setResult(Activity.RESULT_OK, data);
        } catch (IOException e) {
            Log.error("Save as failed", e);
            activity.setResult(Activity.RESULT_FIRST_USER);
        }
        dialog.dismiss();
        activity.finish();
    }
}
