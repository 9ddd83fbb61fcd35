/*
 * Hosts a file picker whose sort type and sort order persist between launches in the private
 * "QOPrefs" preferences. onCreate reads the stored sort values, writes them into the launch
 * intent's extras and starts the picker with that bundle, and onResume reloads them. When onResult
 * gets the chosen paths with the current sort settings, it saves the settings, returns the paths
 * under the "output" extra with RESULT_OK and finishes. Menu item 0 opens the second entry of
 * FileUtils.storagePaths through a DocumentActionHelper created on first use.
 */
package com.qo.android.htc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.htc.app.FilePickerActivity;
import com.qo.logger.Log;

import unnamed.DocumentActionHelper;
import unnamed.PickerLifecycle;
import unnamed.PickerExtras;
import unnamed.FileUtils;

public class HTCFileManager extends FilePickerActivity {

    /**
     * Both default to 0. They are overwritten from preferences on create and resume, and replaced
     * by onResult just before they are stored.
     */
    private int                 sortType                = 0;
    private int                 sortOrder               = 0;
    /* package */DocumentActionHelper fileAction;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before putSortSettings, so the picker gets the stored values and not the field
		// defaults of 0.
		restoreSettings();
		// the same extras bundle is passed on to the picker
		Bundle extras = getIntent().getExtras();
		PickerExtras.putSortSettings(extras, sortType, sortOrder);
		initialFilePicker(extras);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			 if (fileAction == null) {
				 fileAction = new DocumentActionHelper(HTCFileManager.this);
			 }
			 // Runs on every selection of item 0, right before storagePaths is read.
			 FileUtils.initStorageNames(getBaseContext());
			 String newPath = FileUtils.storagePaths[1];
			 fileAction.openLocation(HTCFileManager.this, newPath);
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

    public void onResult(String[] paths, int sortType, int sortOrder) {
        this.sortType = sortType;
        this.sortOrder = sortOrder;
        // Saving here lets the next onCreate pass the picker's last sort choice back to it.
        storeSettings();
        Intent i = new Intent();
        i.putExtra("output", paths);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreSettings();
    }

    @Override
    protected void onStop() {
        PickerLifecycle.onStop();
        super.onStop();
    }

    public static SharedPreferences getQOPrefs(Context context) {
        return context.getSharedPreferences("QOPrefs", Context.MODE_PRIVATE);
    }

    protected void restoreSettings() {
        SharedPreferences prefs = getQOPrefs(this);
        sortType = prefs.getInt("sortType", 0);
        sortOrder = prefs.getInt("sortOrder", 0);
    }
    
    protected void storeSettings() {
        try {
            SharedPreferences.Editor prefs = getQOPrefs(this).edit();
            prefs.putInt("sortType", sortType);
            prefs.putInt("sortOrder", sortOrder);
            // commit writes synchronously. Any failure while editing is only logged, so the paths
            // are still returned and the activity still finishes.
            prefs.commit();
        } catch (Throwable ex) {
            
            Log.log(ex);
        }
    }
}
