package com.quickoffice.mx;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.filesystem.StorageHelper;
import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;

import unnamed.FileUtils;
import unnamed.SaveFileDialog;

/**
 * The save screen. Started by class (a save in place), it copies the written document
 * ("com.quickoffice.android.SourceUri") to its destination ("com.quickoffice.android.DestinationUri")
 * and ends with RESULT_OK, or RESULT_CANCELED when that fails. Started with the save-as action, it
 * shows the save-as dialog for the original file name, over the folder for documents.
 */
public class SaveFileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra("com.quickoffice.android.SourceUri");
        if ("com.quickoffice.action.SAVE_FILE_AS".equals(getIntent().getAction())) {
            new SaveFileDialog(this, source, StorageHelper.getDefaultDirectory(),
                    getIntent().getStringExtra("com.quickoffice.android.OriginalFileName"), true).show();
            return;
        }
        File dest = new File(getIntent().getStringExtra("com.quickoffice.android.DestinationUri"));
        try {
            dest.getParentFile().mkdirs();
            FileUtils.copyFromUri(dest, Uri.fromFile(new File(source)), this);
            setResult(RESULT_OK);
        } catch (IOException e) {
            Log.error("Save failed", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
