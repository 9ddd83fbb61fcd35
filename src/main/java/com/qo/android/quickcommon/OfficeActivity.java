package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.IOSPListener;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.filesystem.StorageHelper;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import unnamed.TaskExecutor;
import unnamed.DocumentActionHelper;
import unnamed.DocumentController;
import unnamed.DocumentHandle;
import unnamed.ZoomCallbacks;
import unnamed.SaveProgressListener;
import unnamed.OomDialogCancelListener;
import unnamed.OomDialogOkListener;
import unnamed.SaveTask;
import unnamed.DocumentSaver;
import unnamed.CancellableOomListener;
import unnamed.DelayedFinishTask;
import unnamed.MediaIndex;
import unnamed.ExitFeedback;
import unnamed.DocumentLoader;
import unnamed.BroadcastHelper;
import unnamed.ApiLevel;
import unnamed.ErrorDialog;
import unnamed.RtlHelper;
import unnamed.ExtendedFile;
import unnamed.MultitouchFactory;
import unnamed.SaveSettings;
import unnamed.ZoomControlsUi;
import unnamed.ExtrasHelper;
import unnamed.ContentUriHelper;
import unnamed.ZoomController;
import unnamed.DialogBuilder;
import unnamed.FileTypeProvider;
import unnamed.DocumentFileFactory;
import unnamed.MediaReceiver;
import unnamed.MtEngine;
import unnamed.FileUtils;
import unnamed.ThreadProgressDialog;

/**
 * OfficeActivity is a super class for each document activity, it provides
 * common utilities for any of the activities
 */
public abstract class OfficeActivity extends Activity implements IOSPListener, DocumentHandle {
    /** The id of the discard/save dialog that each screen builds in onCreateDialog. */
    protected static final int DISCARD_SAVE_DIALOG = 1;

    public Uri documentUri;
    public String documentName;
    public Handler handler;
    public DocumentActionHelper menuItemAction;
    
    protected ProgressBar HTCcircleProgressBar;
    protected ProgressBar HTChorizontalProgressBar;
    
    protected boolean attachmentDocument;
    protected ExtendedFile documentFileObject;
    /** Interfaces for the MT engine */
    protected MtEngine mtengine;

    /** Width of the title in pixels */
    protected int titleWidth;
    
    protected long savedStreamSize;
    private ThreadProgressDialog saveProgressDialog;
    private boolean saveAborted;
    MediaReceiver mediaReceiver;
    private SaveSettings saveSettings = new SaveSettings(this);

    private Dialog oomDialog;
    private ErrorDialog errorDialog;
    /**
     * Time of the last save; 'finish' is delayed while it lies less than 3
     * seconds back.
     */
    private long lastSaveTime = 0;

    private Menu optionsMenu;

    /** Title of the document */
    private String titleText;

    private ZoomController zoomController;

    private String newDocumentPath;

    private boolean closeWhenSaved;

    /** Set once a save has landed: Back then leaves at once. */
    private boolean documentSaved;

    protected boolean documentFromZip = false;

    private String savedPath = null;
    protected String parentFolder = null;

    public float zoomScale = 0;

    /**
     * Creates a new instance of OfficeActivity and creates the
     * MenuItemAction
     */
    public OfficeActivity() {
        // This runs from the superclass constructor, before a subclass's own field initialisers,
        // so an override cannot rely on subclass fields.
        createMenuItemAction();
    }

    /**
     * Save the current document
     * 
     * @param replace
     *            true to save on the file that is currently opened, when
     *            false pops up a dialog to choose a SAVE AS file
     */
    protected void saveMX(boolean replace) {

        // A save overwrites the open file when the caller asks, when a path for a new document is
        // pending, or when the open file exists but cannot be written. For example, replace=false
        // on an existing read-only file still becomes true.
        replace = ((documentFileObject != null) && !documentFileObject.canWrite() && documentFileObject.exists())
                || getSavedPath() != null || replace;
        // This is reset before every save, so an abort from an earlier save does not carry over
        // into this one.
        saveAborted = false;
        // Notifies the application that saving progress is started. Allows to
        // prepare the application for saving state
        prepareSaveState();

        final DocumentSaver saver = new DocumentSaver(this, replace);

        // The save runs on its own thread, which is handed to the progress dialog wrapper rather
        // than started here.
        Thread saveThread = new Thread(new SaveTask(this, saver));

        saveProgressDialog = new ThreadProgressDialog(this, getString(ResourceHelper.getStringId("saving")),
                saveThread, true, false);
        saveProgressDialog.setTitle(getString(ResourceHelper.getStringId("progress_dlg_save_file_title")));
        saveProgressDialog.setProgressListener(new SaveProgressListener(this));
        saveProgressDialog.show();
    }

    /**
     * Tells to the class extender to prepare for the saved message that is
     * about to be sent
     */
    public abstract void prepareSave();

    /**
     * Notifies the app that saving progress is started. Allows to prepare the
     * application for saving state.
     */
    public abstract void prepareSaveState();
    
    /**
     * Returns the extension to be used for a saved document.
     *  
     * @return the extension to be used for a saved document
     */
    protected String getDocumentExtension() {
        return FileUtils.getExtension(documentName);
    }

    /**
     * Returns the MenuItemAction object to be used by the application
     * 
     * @return the MenuItemAction
     */
    public DocumentActionHelper getMenuItemAction() {
        return menuItemAction;
    }

    /**
     * Initialization of the dialogs.
     */
    public void initDialogs() {
        registerMediaReceiver();

        // Initialize the content provider used by FileUtils
        FileUtils.setProvider(new FileTypeProvider(this));

        String msg = getString(ResourceHelper.getStringId("out_of_memory"));
        oomDialog = DialogBuilder.from(this).setText(msg).setPosButton(android.R.string.ok, new OomDialogOkListener(this))
                .createDlg();
        oomDialog.setOnCancelListener(new OomDialogCancelListener(this));
        // Each dialog is shown once and hidden at once; later show() calls reuse the same window.
        oomDialog.show();
        oomDialog.hide();

        errorDialog = ErrorDialog.create(this);
        errorDialog.show();
        errorDialog.hide();
    }

    public void pauseMtEngine() {
        if (mtengine != null) {
            mtengine.pause();
        }
    }

    public void updateTitle() {
        if (RtlHelper.isRtl()) {
            // U+200F is the right-to-left mark; it makes the title lay out right to left.
            setTitle("\u200F" + getActivityTitle());
        } else {
            setTitle(getActivityTitle());
        }

    }

    public void showFormatNotSupported() {
        String msg = getString(ResourceHelper.getStringId("format_not_supported"));
        ErrorDialog.create(this, msg, true).show();
    }

    public void showErrorDialog() {
        try {
            // Throwable is caught, so a failure here is only logged, including a null field after
            // dismissDialogs().
            errorDialog.show();
        } catch (Throwable t) {
            Log.error("showErrorDialog", t);
        }
    }

    /**
     * Shows an error message box to notify Out of Memory
     */
    public void showOomDialog() {
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);

        try {
            oomDialog.show();
        } catch (Throwable e) {
            Log.error("alertOOMDialog", e);
        }
    }

    public void showOomDialogCancellable() {
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);

        // This listener stays on the dialog, so later showOomDialog() calls are cancellable too.
        oomDialog.setOnCancelListener(new CancellableOomListener(this));

        try {
            oomDialog.show();
        } catch (Throwable e) {
            Log.error("alertOOMDialog", e);
        }
    }

    public void dismissDialogs() {
        // Both fields are null afterwards; initDialogs() must run again before the dialogs can be
        // shown.
        if (oomDialog != null) {
            oomDialog.dismiss();
            oomDialog = null;
        }

        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Computes the available width pixels that can be used for the title
     * document and stores it in titleWidth
     */
    public void computeTitleWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For example, a 480-pixel-wide display gives 380.
        titleWidth = dm.widthPixels - 100;
    }

    /**
     * Checks whether the multi-touch engine is opened or not
     * 
     * 
     * @return boolean True if opened
     */
    public boolean isMtEngineActive() {

        if (getZoomController() != null) {
            return getZoomController().isActive();
        } else {
            return false;
        }
    }

    /**
     * Returns the save settings
     * 
     * @see SaveSettings
     * 
     */
    public SaveSettings getSaveSettings() {
        return saveSettings;
    }

    /**
     * Finishes the activity at once, without the delay applied by finish()
     */
    public void finishNow() {
        super.finish();
    }

    /**
     * Returns the title of the document
     * 
     * 
     * @return String the title of the document
     */
    public String getTitleText() {
        return titleText;
    }

    /**
     * Gets the title of the activity.
     * 
     * 
     * @return String the application title
     */
    public abstract String getActivityTitle();

    /**
     * Loads the masters template and a default document
     * 
     * @param savedInstanceState
     *            Bundle
     */
    public abstract void loadContent(Bundle savedInstanceState);

    public void setDocumentUri(Uri uri) {
        this.documentUri = uri;
        // uri must not be null. The file object is built from the URI path, and the zip mark is
        // cleared.
        this.documentName = uri.getLastPathSegment();
        this.documentFromZip = false;
        this.documentFileObject = new ExtendedFile(uri.getPath());
    }

    /**
     * setupLayout() must come first, because Android requires window features to be requested
     * before setContentView(). The progress bars are used right after loadContent(), so they must
     * be assigned by then. Any Throwable cancels the activity and finishes it.
     */
    public void initActivity(Bundle savedInstanceState, Handler handler, String layoutName) {
        try {
            setupLayout(layoutName);
            loadContent(savedInstanceState);
            hideCircleProgress();
            HTChorizontalProgressBar.setVisibility(View.VISIBLE);
            updateProgress(1);

            FileUtils.initStorageNames(this);
            FileUtils.loadIcons(this);

            MediaIndex mi = MediaIndex.getInstance();
            mi.register(this);

            initDialogs();
            loadDocument(handler);
        } catch (Throwable e) {
            Log.error("Exception on create: ", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Loads the document indicated by the extra "document"
     */
    public void loadDocument(Handler handler) {
        Intent startIntent = getIntent();
        String documentFileStr = startIntent.getStringExtra("document");

        handleIntentDocument(startIntent, documentFileStr);

        // Compute the title width
        computeTitleWidth();

        String docToSave = startIntent.getStringExtra("documentNew");
        setSavedPath(docToSave);

        resetHorizontalProgress();
        // The intent must carry a data URI, because its scheme is read below without a null check.
        documentUri = startIntent.getData();
        // newDocumentPath is kept only for paths outside the temp directory; getDocumentFolder()
        // uses it for documents that live in that directory.
        if (docToSave != null) {
            String tempDirectory = StorageHelper.getTempStoragePath();
            if (docToSave.indexOf(tempDirectory) == -1) {
                newDocumentPath = docToSave;
            }
        }

        ContentResolver cr = getContentResolver();
        InputStream in = null;

        attachmentDocument = false;

        // Exactly one branch applies. file: URIs take the name from the last path segment, and a
        // file object only when a "document" extra is given. content: URIs mark the document as an
        // attachment and keep the resolver's name unless it is empty. Any other scheme needs the
        // "document" path.
        resolveDocument:
        {
            if ("file".equals(documentUri.getScheme()) || ContentUriHelper.isFileUri(documentUri)) {
                documentName = documentUri.getLastPathSegment();

                if (documentFileStr != null) {
                    documentFileObject = DocumentFileFactory.create(documentFileStr);
                }

                break resolveDocument;
            }

            if ("content".equals(documentUri.getScheme())) {

                attachmentDocument = true;
                String mediaDoc = ContentUriHelper.getFileName(this, documentUri);
                if (!mediaDoc.equals("")) {
                    documentName = mediaDoc;
                }
                break resolveDocument;
            }

            documentFileObject = DocumentFileFactory.create(documentFileStr);
            documentName = documentFileObject.getName();
        }

        // A document extracted from a zip stays marked as such, and remembers the folder passed in
        // the "parentFolder" extra.
        if ((documentFileStr != null) && documentFileStr.contains(StorageHelper.getZipExtractPath())) {
            documentFromZip = true;
            parentFolder = startIntent.getStringExtra("parentFolder");
        }

        updateTitle();

        // A failed open sends message 15, but loading can still go ahead from documentFileStr when
        // that is set.
        try {
            in = cr.openInputStream(documentUri);
        } catch (FileNotFoundException e2) {
            Log.error(e2);
            Message m = new Message();
            m.what = 15;
            handler.sendMessage(m);

        }

        // With neither a stream nor a path, the handler gets message 15 and no loader is started.
        if ((documentFileStr == null) && (in == null)) {
            Message m = new Message();
            m.what = 15;
            handler.sendMessage(m);
        } else {
            try {
                // With no stream, the size comes from the file length. A FileInputStream reports
                // its channel size. Any other stream uses available(), which only counts bytes
                // readable without blocking.
                if(in == null) {
                    savedStreamSize = new ExtendedFile(documentFileStr).length();
                } else if(in instanceof FileInputStream) {
                    savedStreamSize = ((FileInputStream) in).getChannel().size();
                } else {
                    savedStreamSize = in.available();
                }
                // The stream passes to DocumentLoader, which runs through TaskExecutor; it is not
                // closed here.
                TaskExecutor.execute(new DocumentLoader(documentFileStr, in, this, handler));
            } catch (Exception e) {
                Log.error(e);
                finish();
            }
        }
    }

    /**
     * Handles the uri of the document
     * 
     * @param startIntent
     *            Intent
     * @param documentFileStr
     *            the document path
     */
    public abstract void handleIntentDocument(Intent startIntent, String documentFileStr);

    public void setOptionsMenu(Menu menu) {
        optionsMenu = menu;
    }

    public void openFile(File f) throws IOException {
        // The stream is not closed here; loadStream() takes it over.
        FileInputStream fis = new FileInputStream(f);

        loadStream(fis);
    }

    public abstract void loadStream(InputStream stream) throws IOException;

    public void startSaveActivity(String docToSave, String sourcePath) {
        Intent saveIntent = new Intent();

        saveIntent.setClassName(this.getPackageName(), "com.quickoffice.mx.SaveFileActivity");

        saveIntent.putExtra("com.quickoffice.android.DestinationUri", docToSave);
        saveIntent.putExtra("com.quickoffice.android.DestinationMimeType", getIntent().getType());
        saveIntent.putExtra("com.quickoffice.android.SourceUri", sourcePath);

        // The result arrives in onActivityResult() under request code 5.
        startActivityForResult(saveIntent, 5);
    }

    public String getSavedPath() {
        return savedPath;
    }

    public boolean isZoomEnabled() {

        if (getZoomController() != null) {
            return getZoomController().isZoomEnabled();
        } else {
            return false;
        }
    }

    public ZoomController getZoomController() {
        return zoomController;
    }

    public void showBusy() {
        showCircleProgress();
    }

    public void hideBusy() {
        hideCircleProgress();
    }

    public void resetHorizontalProgress() {
        HTChorizontalProgressBar.setVisibility(View.VISIBLE);
        HTChorizontalProgressBar.setProgress(0);
    }

    public void showBusyIndicator() {
        showCircleProgress();
    }

    public void hideCircleProgress() {
        HTCcircleProgressBar.setVisibility(View.INVISIBLE);
    }

    public void showCircleProgress() {
        HTCcircleProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideAllProgress() {
        HTChorizontalProgressBar.setVisibility(View.INVISIBLE);
        hideCircleProgress();
    }

    /** The document is saved as it was read: its bytes go into the file. */
    public File prepareFile(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileUtils.copyFromUri(file, documentUri, this);
        return file;
    }

    /**
     * Set the layout for the application activity. Must call setContentView or
     * equivalent.
     */
    public void setupLayout(String layoutName) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceHelper.getLayoutId(layoutName));

    }

    /**
     * Start activity for saving the file to a different location/name
     * 
     * @param docToSave
     *            - Desired path to save to
     * @param sourcePath
     *            - the file the document was written to
     */
    public void startSaveAsActivity(String docToSave, String sourcePath) {
        Intent saveIntent = new Intent("com.quickoffice.action.SAVE_FILE_AS");

        saveIntent.putExtra("com.quickoffice.android.SourceUri", sourcePath);
        Uri docAsUri = Uri.parse(docToSave);
        String docName = docAsUri.getLastPathSegment();
        String currentMimeType = getIntent().getType();
        String currentExt = FileUtils.getExtension(docName);
        ArrayList extList = FileUtils.getExtensionsForMime(this, currentMimeType);
        // For example, "report" gets getDocumentExtension() appended. "report.doc" has ".doc"
        // swapped for that extension when the MIME type's list lacks ".doc". An unlisted extension
        // outside these five is kept unchanged.
        if (TextUtils.isEmpty(currentExt)) {
            docName += getDocumentExtension();
        } else if (!extList.contains(currentExt)) {
            String EXT_EXCEPTION_STRING[] = {
                    ".docx", ".doc", ".xlsx", ".xls", ".ppt"
            };
            List<String> EXT_EXCEPTION_ARRAY = Arrays.asList(EXT_EXCEPTION_STRING);
            if (EXT_EXCEPTION_ARRAY.contains(currentExt)) {
                // This strips the old extension by length. It relies on currentExt being the exact
                // tail of docName.
                docName = docName.substring(0, docName.length() - currentExt.length());
                docName += getDocumentExtension();
            }
        }
        saveIntent.putExtra("com.quickoffice.android.OriginalFileName", docName);
        saveIntent.putExtra("com.quickoffice.android.DestinationMimeType", getIntent().getType());
        startActivityForResult(saveIntent, 6);
    }

    /**
     * Sends an "Existing document saved at path ..." message to the user.
     */
    private void sendSavedMessage(String filepath) {

        documentSaved = true;
        prepareSave();

        Message msg = new Message();
        msg.what = 38;
        msg.obj = filepath;
        // Message 38 is handled in handleMessage(). prepareSave() runs before it is posted.
        handler.sendMessage(msg);
    }

    /**
     * Sends a "File wasn't saved" message to the user
     */
    private void showFileNotSavedMessage() {
        Message msg = new Message();
        msg.what = 35;
        // arg1 carries the string resource id of the text to show.
        msg.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
        handler.sendMessage(msg);
    }

    /**
     * Strategic message callback
     */
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
        // 15: the document could not be opened; 35: a message to show, its string id in arg1.
        case 15:
            showFormatNotSupported();
            break;
        case 35:
            Toast.makeText(this, msg.arg1, Toast.LENGTH_LONG).show();
            break;
        case 38: {
            // For example, "/sdcard/a.doc" is shown as "sdcard/a.doc". The stripped path is also
            // what is added to MediaIndex.
            String path = FileUtils.toDisplayPath((String) msg.obj);
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            String toastMessage = getString(ResourceHelper.getStringId("file_saved_to"), path);
            final Toast toast = Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT);
            MediaIndex mi = MediaIndex.getInstance();
            mi.addPath(path, this);

            // Check save settings on what to do next
            switch (getSaveSettings().getExitAction()) {
            case 0:
                lastSaveTime = System.currentTimeMillis();
                toast.show();
                break;
            case 1:
                toast.show();

                Intent extras = new Intent();
                extras.putExtra("exitFeedback", toastMessage);
                setResult(2, extras);

                lastSaveTime = System.currentTimeMillis();
                finish();
                break;
            case 2:
                toast.show();
                menuItemAction.goBack(this);
                break;
            case 3:
                toast.show();
                int folderEndIDx = path.lastIndexOf(File.separator);
                // A display path with no separator opens the folder "".
                if (folderEndIDx == -1) {
                    DocumentActionHelper.openFolder(this.getTitleText(), this, "");
                } else {
                    DocumentActionHelper.openFolder(this.getTitleText(), this, path.substring(0, folderEndIDx));
                }
                break;
            default:
                break;
            }
            if (closeWhenSaved) {
                finish();
            }
            break;
        }
        // Message 49 shows arg1's string, or "saved to" when a path is attached. It returns false
        // even though it was handled.
        case 49: {
            String toastMessage = getString(msg.arg1);
            if (msg.obj != null) {
                String path = FileUtils.toDisplayPath((String) msg.obj);
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }

                toastMessage = getString(ResourceHelper.getStringId("file_saved_to"), path);
            }
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
            return false;
        }
        default:
            return false;
        }
        return true;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Set the current title text
     * 
     * @param s
     *            String the new title
     */
    public void setTitleText(String s) {
        titleText = s;
    }

    /** Set by Save of the discard/save dialog: the screen closes once the document is saved. */
    public void setCloseWhenSaved(boolean closeWhenSaved) {
        this.closeWhenSaved = closeWhenSaved;
    }

    public boolean isNewDocument() {
        return getIntent().hasExtra("documentNew");
    }

    /**
     * Creates a new instance of MenuItemAction
     */
    protected void createMenuItemAction() {
        menuItemAction = new DocumentActionHelper(this);
    }

    /**
     * Sets the path given for a new document
     */
    public void setSavedPath(String path) {
        savedPath = path;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean used = false;
        
        // When the MT engine consumes the touch, the pending handler messages 10, 9 and 11 are
        // dropped. super.dispatchTouchEvent() is not called, so no view sees the event.
        if (mtengine != null && isMenuCanBeShown() && !isMenuBlocked() && mtengine.handleTouch(e)) {
            handler.removeMessages(10);
            handler.removeMessages(9);
            handler.removeMessages(11);
            // Hide the zoom controls while the MT engine handles the touch
            getZoomController().getControlsUi().setVisible(false);
            used = true;
        } else {
            used = super.dispatchTouchEvent(e);
        }
        return used;
    }

    @Override
    public void finish() {
        // A finish that comes within 3 seconds of a save is deferred, so the "saved" toast can
        // still be seen; finishNow() and finishImmediately() skip this.
        if (isFinishingTooSoon()) {
            scheduleFinish();
        } else {
            super.finish();
        }
    }

    private void scheduleFinish() {
        final Timer timer = new Timer(true);
        // The delay is the rest of the 3 seconds since the save. For example, a finish 1000 ms
        // after saving is deferred by 2000 ms on a new Timer thread, which ends after the finish.
        long timeDiff = Math.max(0, 3000 - (System.currentTimeMillis() - lastSaveTime));
        timer.schedule(new DelayedFinishTask(this) {
            @Override
            public void run() {
                super.run();
                timer.cancel();
            }
        }, timeDiff);
    }

    /**
     * The window is inclusive: a finish exactly 3000 ms after the last save is still deferred.
     * lastSaveTime starts at 0, so before any save this is always false.
     */
    private boolean isFinishingTooSoon() {
        return System.currentTimeMillis() - lastSaveTime <= 3000;
    }

    /**
     * shows a dialog to the user with a given message text
     * 
     * @param msg
     */
    public void showMessage(int msg) {
        ErrorDialog.create(this, getString(msg)).show();
    }

    /**
     * Whether touch handling by the MT engine is blocked
     */
    public boolean isMenuBlocked() {
        return false;
    }

    public void handleMenuItem(int itemId) {

        try {
            if (itemId == ResourceHelper.getMenuItemId("menu_about")) {
                menuItemAction.showAboutDialog();
            } else if (itemId == ResourceHelper.getMenuItemId("check_for_updates")) {
                menuItemAction.checkForUpdates(getMainView());
            } else if (itemId == ResourceHelper.getMenuItemId("menu_quickoffice_register")) {
                menuItemAction.openRegister();
            } else if (itemId == ResourceHelper.getMenuItemId("menu_goto")) {
                menuItemAction.showGoToDialog(this);
            } else if (itemId == ResourceHelper.getMenuItemId("menu_help")) {
                menuItemAction.openHelp();
            } else if (itemId == ResourceHelper.getMenuItemId("menu_picker")) {
                // back to the launcher, which opens the picker again
                menuItemAction.goBack(this);
            } else if (itemId == ResourceHelper.getMenuItemId("menu_new")) {
                String path = getDocumentFolder(documentUri);
                menuItemAction.createNewDocument(this, path);
            } else {
                handleExtendedOptionsItemSelected(itemId);
            }
        } catch (Exception e) {
            Log.error("OfficeActivity.handleOptionsItemSelected failed : ");
            Log.error(e);
        }
    }

    protected abstract void handleExtendedOptionsItemSelected(int itemId);

    private String getDocumentFolder(Uri uri) {
        String folderPath = null;

        if (uri != null && uri.getPath() != null && uri.getPath().indexOf(StorageHelper.getTempStoragePath()) != -1) {
            folderPath = newDocumentPath;
        } else {
            String path = uri.toString();
            int folderIndex = path.lastIndexOf(File.separator);
            folderPath = path.substring(0, folderIndex);
        }
        return folderPath;
    }

    public abstract View getMainView();

    /**
     * Check if application that extend OfficeActivity can show the menu.
     * 
     * @return True if menu button can be shown, false otherwise.
     */
    protected abstract boolean isMenuCanBeShown();

    /** The screen's menu, pruned; a screen with zoom controls hides them in its own override. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        handleOnPrepareOptionsMenu(menu, false, null);
        setOptionsMenu(menu);
        return true;
    }

    protected void handleOnPrepareOptionsMenu(Menu menu, boolean isOade, ZoomControlsUi ui) {

        if (ui != null) {
            ui.setVisible(false);
        }

        // The menu is rebuilt from scratch on every prepare, so the removals below must be
        // repeated each time.
        menu.clear();
        onCreateOptionsMenu(menu);

        if (isOade) {
            // Disable menu in case of OADE.
            menu.setGroupEnabled(0, false);
        } else {
            menu.setGroupEnabled(0, true);
        }

        // The plain save items are kept only for attachments.
        if (!attachmentDocument) {
            menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_save"));
            menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_save"));
            menu.removeItem(ResourceHelper.getMenuItemId("menu_quickpoint_save"));
        }

        menu.removeItem(ResourceHelper.getMenuItemId("menu_new"));
        menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_format"));
        menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_save_as"));
        menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_keyboard"));
        menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_format"));
        menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_save_as"));
        menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_keyboard"));
        menu.removeItem(ResourceHelper.getMenuItemId("menu_quickpoint_save_as"));

        if (attachmentDocument) {
            menu.removeItem(ResourceHelper.getMenuItemId("menu_picker"));
        }

        if (documentFromZip) {
            menu.removeItem(ResourceHelper.getMenuItemId("menu_new"));
        }

        if (attachmentDocument) {
            menu.removeItem(ResourceHelper.getMenuItemId("menu_new"));
        }
    }

    public void updateProgress(int i) {
        if (i >= 1) {
            // i is a percentage scaled by 100, e.g. 1 gives 100 and 50 gives 5000. Values of 100
            // or more hide the bar, and values below 1 leave it as is.
            HTChorizontalProgressBar.setProgress(100 * i);
        }
        if (i >= 100) {
            HTChorizontalProgressBar.setVisibility(View.GONE);
        }
    }

    protected void initMTZoom(View invalidator, ZoomControlsUi ui) {

        // If the engine class cannot be loaded, mtengine stays null and touches fall through to
        // the views. zoomController must exist before it is passed to the engine. invalidator must
        // implement ZoomCallbacks.
        try {
            mtengine = MultitouchFactory.create(this);
            zoomController = new ZoomController(invalidator, ui);
            mtengine.setZoomController(getZoomController());
            mtengine.attach(this, (ZoomCallbacks) invalidator);
        } catch (IllegalAccessException iae) {
            Log.error("initMT: ", iae);
        } catch (InstantiationException ie) {
            Log.error("initMT: ", ie);
        } catch (ClassNotFoundException cnfe) {
            Log.error("initMT: ", cnfe);
        }
    }

    protected boolean shouldRemoveZoomControls() {
        boolean shouldBeRemoved = true;
        shouldBeRemoved &= mtengine != null;
        shouldBeRemoved &= zoomController != null;
        // API level 5 is Android 2.0.
        shouldBeRemoved &= ApiLevel.getSdkInt() >= 5;
        return shouldBeRemoved;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Determine save destination
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                // The saved file
                String filepath = documentName;
                Uri u = documentUri;
                if (("content".equals(documentUri.getScheme())) && !ContentUriHelper.isFileUri(documentUri)) {
                    filepath = FileUtils.toDisplayPath(menuItemAction.getTempFile(documentName).getPath());
                    u = Uri.fromFile(menuItemAction.getTempFile(documentName));
                    getIntent().putExtra("com.quickoffice.mx.saveToUri", u);
                } else {

                    Uri saveToUri = getIntent().getParcelableExtra("com.quickoffice.mx.saveToUri");

                    if (saveToUri != null && !saveToUri.toString().equals("")) {
                        u = saveToUri;
                        filepath = u.getLastPathSegment();
                    }

                    String saveToFolderName = getIntent().getStringExtra("com.quickoffice.mx.saveToFolderName");

                    if (saveToFolderName != null && !saveToFolderName.equals("")) {
                        filepath = new ExtendedFile(saveToFolderName).getPath() + File.separator + filepath;
                    }
                }
                setDocumentUri(u);
                updateTitle();

                sendSavedMessage(filepath);

            } else {
                showFileNotSavedMessage();
            }
        } else if (requestCode == 6) {

            if (resultCode == RESULT_OK && data != null) {

                String bundlePath = data.getStringExtra("com.quickoffice.mx.saveAsName");
                Uri u = data.getData();

                setDocumentUri(u);
                getIntent().removeExtra("com.quickoffice.mx.saveToUri");
                getIntent().putExtra("com.quickoffice.mx.saveToUri", u);
                String filepath = bundlePath;

                if (data.getData().getScheme().equalsIgnoreCase("file")) {
                    filepath = documentFileObject.getPath();
                } else {
                    documentName = filepath;
                }

                updateTitle();

                sendSavedMessage(filepath);

            } else if (resultCode != RESULT_CANCELED) {
                showFileNotSavedMessage();
            }

        } else {
            // Results carrying exit feedback are passed on with RESULT_FIRST_USER, and this
            // activity finishes too.
            if (ExitFeedback.fromIntent(data) != null) {
                setResult(RESULT_FIRST_USER, data);
                finish();
            }
        }
    }

    /**
     * Called by the system when the device configuration changes while your
     * activity is running. Note that this will only be called if you have
     * selected configurations you would like to handle with the
     * android:configChanges attribute in your manifest. If any configuration
     * change occurs that is not selected to be reported by that attribute, then
     * instead of reporting it the system will shut down the current activity and
     * restart a new instance of the activity with the new configuration.
     * 
     * @param newConfig
     *            The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ExtrasHelper.prepare(getIntent().getExtras());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        pauseMtEngine();
        // mediaReceiver is registered by initDialogs(); when opening failed before that, there is
        // none to unregister (Android throws for a receiver that was never registered).
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
        }
        dismissDialogs();
        super.onDestroy();
    }

    /**
     * Register the MediaReceiver
     */
    private void registerMediaReceiver() {
        mediaReceiver = new MediaReceiver(this);
        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media mount broadcasts carry file: data URIs, and a filter without a data scheme would
        // not match them.
        mediaFilter.addDataScheme(ContentResolver.SCHEME_FILE);

        registerReceiver(mediaReceiver, mediaFilter);
    }

    /**
     * Leaving a document that is not saved anywhere, a new one or one shared by another app, asks
     * whether to discard it, save it or save it as another file, until a save has landed.
     */
    @Override
    public void onBackPressed() {
        if (!documentSaved && (isNewDocument() || attachmentDocument)) {
            showDialog(DISCARD_SAVE_DIALOG);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onMenuOpened(int id, Menu menu) {

        return super.onMenuOpened(id, menu);
    }

    @Override
    public void onOSPEvent(int eventType, int eventArg) {
        // New documents send no broadcast. The broadcast string comes from the OSP_ACTION
        // preference, defaulting to "".
        if (!isNewDocument()) {
            sendBroadcast(QuickofficeFileManager.getPreferences(this).getString(DocumentController.OSP_ACTION, ""));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        handleMenuItem(item.getItemId());

        // Returning false lets normal menu processing continue.
        return false;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    /**
     * @param id
     *            The id of the panel for which this menu is being closed.
     * @param menu
     *            The menu passed to {@link #onPreparePanel}.
     */
    @Override
    public void onPanelClosed(int id, Menu menu) {
        super.onPanelClosed(id, menu);
        // With this cleared, populateMenuAfterConfigChange() does nothing until the menu is opened
        // again.
        optionsMenu = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSearchRequested() {
        // The last argument asks for a global search.
        startSearch(null, false, null, true);
        return true;
    }

    @Override
    public void onStop() {
        pauseMtEngine();
        super.onStop();
    }

    /**
     * Populates the menu for the current activity
     */
    protected void populateMenuAfterConfigChange() {
        // As long as that menu exists, refresh it after a configuration change.
        // Option menu might be null if the menu is never opened for a particular document

        if (optionsMenu != null) {
            onPrepareOptionsMenu(optionsMenu);
            refreshMenu();
        }
    }

    /**
     * Refreshes the menu after a configuration change
     */
    protected void refreshMenu() {

        if (optionsMenu != null) {
            optionsMenu.setGroupEnabled(0, true);
        }
    }

    public abstract ArrayList getItemList();

    // Accessors used by the save and dialog helper classes

    public static void finishImmediately(OfficeActivity activity) {
        // This bypasses the 3-second delay in finish().
        activity.superFinish();
    }

    public static boolean setSaveAborted(OfficeActivity activity, boolean aborted) {
        activity.saveAborted = aborted;
        // Returns the value passed in.
        return aborted;
    }

    public static Dialog getOomDialog(OfficeActivity activity) {
        return activity.oomDialog;
    }

    public static ThreadProgressDialog getSaveProgressDialog(OfficeActivity activity) {
        return activity.saveProgressDialog;
    }

    public static boolean isSaveAborted(OfficeActivity activity) {
        return activity.saveAborted;
    }

    private void superFinish() {
        super.finish();
    }

    /**
     * Sends the given broadcast
     */
    @Override
    public void sendBroadcast(String action) {
        BroadcastHelper.send(this, action);
    }
}
