/*
 * Routes document opening between a file picker and a DocumentController. onCreate loads launch
 * options, sets up file-type, icon and storage helpers, builds the controller and then either
 * hands a VIEW intent to the controller or starts the picker. Results come back through
 * onActivityResult, split by request code (1, 2 or 4, and 3), and become controller open or
 * complete calls, or are returned to the caller in picker mode. resumeCount ties onPause, onResume
 * and onActivityResult together so that a resume with no returned result restarts the picker or
 * finishes.
 */
package com.qo.android.quickoffice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.qo.android.filesystem.StorageHelper;
import com.qo.logger.Log;

import unnamed.DocumentController;
import unnamed.DispatchTracker;
import unnamed.CancelResultCallback;
import unnamed.DocumentResultCallback;
import unnamed.FilePicker;
import unnamed.LaunchOptions;
import unnamed.FileTypeProvider;
import unnamed.FileUtils;

/**
 * Dispatcher activity that starts the file picker and hands the chosen documents to the controller.
 * Also supports a picker mode in which the chosen file is only returned to the caller.
 */
public class QuickofficeDispatcherBase extends Activity {
    /**
     * Set for GET_CONTENT launches; a request-1 result is then returned to the caller as a file
     * URI with its MIME type instead of being opened.
     */
    protected boolean modePicker;
    /**
     * Passed to FilePicker.start and also stored in the picker bundle.
     */
    protected boolean modeExternalPicker;

    /**
     * Only the first picker start receives this flag; startCustomActivity clears it afterwards.
     */
    private boolean newTaskLaunched = false;
    private DocumentController controller;
    /**
     * Starts at 1, onPause lowers it and onActivityResult raises it. Example: the picker starts
     * and onPause brings it to 0, a result brings it back to 1, so the next onResume does nothing;
     * a resume with no result sees 0.
     */
    private int resumeCount = 1;

    public static DocumentController getController(QuickofficeDispatcherBase dispatcherBase) {
        return dispatcherBase.controller;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DispatchTracker.onActivityResult();

        // Counts the returned result so the onResume that follows sees a positive value and does
        // not restart the picker.
        resumeCount++;

        String filePath = FilePicker.getFilePath(data);
        if (requestCode == 1) {
            // With no data the activity finishes only on RESULT_OK; any other result code leaves
            // it running.
            if (data == null) {
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }

                return;
            }

            if (filePath == null) {
                finish();
            } else if (resultCode == RESULT_FIRST_USER) {
                setResult(RESULT_FIRST_USER, data);

                finish();
            } else {
                if (modePicker) {
                    Intent intent = new Intent();
                    intent.setDataAndType(Uri.parse("file://" + FileUtils.getRealPath(filePath)), FileUtils.getMimeType(filePath));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    controller.openDocument(filePath, 2, data);
                }
            }
        } else if (requestCode == 2 || requestCode == 4) {
            // Result 3 reopens documentPath, 4 shows the exitFeedback toast and then reopens, and
            // 2 only shows the toast; when extras are missing, control falls through to complete.
            if (resultCode == 3) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    final String path = extras.getString("documentPath");
                    controller.openDocument(path, 2, data);
                    return;
                }
            }
            if (resultCode == 4) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    final String infoMessage = extras.getString("exitFeedback");
                    Toast.makeText(getApplicationContext(), infoMessage, Toast.LENGTH_SHORT).show();

                    final String path = extras.getString("documentPath");
                    controller.openDocument(path, 2, data);
                    return;
                }

            }
            if (resultCode == 2) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    final String infoMessage = extras.getString("exitFeedback");
                    Toast.makeText(getApplicationContext(), infoMessage, Toast.LENGTH_SHORT).show();
                }
            }

            //restore progress bar
            getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

            // RESULT_FIRST_USER completes with a callback that carries the path and data; any
            // other code completes with a cancel callback.
            if (resultCode == RESULT_FIRST_USER) {
                controller.complete(requestCode, new DocumentResultCallback(this, filePath, data));
            } else {
                controller.complete(requestCode, new CancelResultCallback(this));
            }
        } else if (requestCode == 3) {
            // RESULT_FIRST_USER opens the picked file with mode 3, result 3 reopens documentPath,
            // and anything else completes with no callback and finishes.
            if (resultCode == RESULT_FIRST_USER) {
                controller.openDocument(filePath, 3, data);
            } else if (resultCode == 3) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    final String path = extras.getString("documentPath");
                    controller.openDocument(path, 2, data);
                }
            } else {
                controller.complete(requestCode, null);
                finish();
            }
        }
    }

    /**
     * @see Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set; this enables the progress
        // indicator that onActivityResult turns on.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        Bundle bundle = getIntent().getExtras();

        LaunchOptions.load(bundle);

        DispatchTracker.onDispatcherCreate(this);

        Intent startIntent = getIntent();
        newTaskLaunched = (startIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK;

        FileUtils.setProvider(new FileTypeProvider(this));
        FileUtils.initStorageNames(this);

        FileUtils.loadIcons(this);

        StorageHelper.initStorage(this, "qo", false);

        String actionStr = startIntent.getAction();

        // Created after the helpers are set up and before startCustomActivity, which needs it for
        // VIEW intents.
        controller = new DocumentController(this);

        startCustomActivity(actionStr, startIntent);
    }

    /**
     * @see Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Only a real finish completes request 2; a destroy caused by a configuration change does
        // not.
        if (isFinishing()) {
            controller.complete(2, null);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeCount--;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A count of 0 or less means a resume with no result: VIEW launches finish, and other
        // launches restart the picker with no bundle and reset the count.
        if (resumeCount <= 0) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                finish();
            } else {
                // Start the file picker again
                Log.error("QO dispatch: emergency start of file picker");
                FilePicker.start(this, FileUtils.getSupportedTypes(), null, false, false);
                resumeCount = 1;
            }
        }
    }

    @Override
    protected void onStop() {
        DispatchTracker.onDispatcherStop();
        super.onStop();
    }

    protected void startCustomActivity(String actionStr, Intent startIntent) {
        DispatchTracker.onDispatchStart();

        if (Intent.ACTION_GET_CONTENT.equals(actionStr)) {
            modePicker = true;

            // A GET_CONTENT request from another package, or one started without asking for a
            // result (no calling package), switches on external picker mode.
            if (!getPackageName().equals(getCallingPackage())) {
                modeExternalPicker = true;
            }
        }

        if (Intent.ACTION_VIEW.equals(actionStr)) {
            controller.start(3);
        } else {
            Bundle bundle = null;
            try {
                PackageManager packageManager = getPackageManager();
                ComponentName componentName = getComponentName();
                // Any metadata bundle clears enablePremier on the intent and is reused as the
                // picker bundle; on a lookup failure the error is logged and the bundle stays
                // null.
                ActivityInfo info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                bundle = info.metaData;
                if (bundle != null) {
                    getIntent().putExtra("enablePremier", false);
                }
            } catch (Exception e) {
                Log.error("getPackageInfo: ", e);
            }

            if (modeExternalPicker) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean("modeExternalPicker", true);
            }
            // The bundle is made non-null here so firstLaunch is set on every picker start from
            // this method.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("firstLaunch", true);

            FilePicker.start(this, FileUtils.getSupportedTypes(), bundle, modeExternalPicker, newTaskLaunched);
            newTaskLaunched = false;
        }
    }
}
