package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.htc.app.FilePickerActivity;
import com.qo.android.base.ResourceHelper;
import com.qo.android.filemanager.QuickofficeFileManager;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Groups document actions around one Context. Several methods cast that context to OfficeActivity,
 * DocumentHandle or Quickword, so it must be one of these when those methods are called.
 */
public class DocumentActionHelper {

    /**
     * The context this helper works with.
     */
    public Context context;

    /**
     * Creates new instance with the specified context.
     * 
     * @param context
     *            the context of this instance.
     */
    public DocumentActionHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates new blank documents and save it to storage.
     * 
     * @param type
     *            the document type to create
     * @param activity
     *            the owner of this action.
     * @return the newly created document, or null when it could not be made
     */
    public static File createNewDocument(String type, Activity activity) {
        String name = null;
        String templateName = null;
        // The type may be a localized menu label or a MIME type. Both forms of one kind pick the
        // same output file name and raw template resource.
        if (type.equals(activity.getString(ResourceHelper.getStringId("new_spreadsheet_2007")))
                || type.equals(FileUtils.getMimeType(".xlsx"))) {
            name = activity.getString(ResourceHelper.getStringId("new_xls")) + ".xlsx";
            templateName = "blank2007_xlsx";
        } else if (type.equals(activity.getString(ResourceHelper.getStringId("new_spreadsheet_2003")))
                || type.equals(FileUtils.getMimeType(".xls"))) {
            name = activity.getString(ResourceHelper.getStringId("new_xls")) + ".xls";
            templateName = "blank2003_xls";
        } else if (type.equals(activity.getString(ResourceHelper.getStringId("new_document_2003")))
                || type.equals(FileUtils.getMimeType(".doc"))) {
            name = activity.getString(ResourceHelper.getStringId("new_doc")) + ".doc";
            templateName = "blank2003_doc";
        } else if (type.equals(activity.getString(ResourceHelper.getStringId("new_document_2007")))
                || type.equals(FileUtils.getMimeType(".docx"))) {
            name = activity.getString(ResourceHelper.getStringId("new_doc")) + ".docx";
            templateName = "blank2007_docx";
        }

        File file = null;
        // Any exception here is logged, and null is returned.
        try {
            String destPath = StorageHelper.getDefaultDirectory();
            file = new File(destPath + File.separator + name);
            // A file that already exists under this name is kept as it is, and the returned File
            // points at it.
            if (!file.exists()) {
                InputStream inputStream = activity.getResources().openRawResource(ResourceHelper.getRawId(templateName));
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(file);
                    byte[] buffer = new byte[IoSettings.bufferSize];
                    int count;
                    while ((count = inputStream.read(buffer)) != -1) {
                        stream.write(buffer, 0, count);
                    }
                } finally {
                    inputStream.close();
                    if (stream != null) {
                        stream.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.error("Create new document failed", e);
            file = null;
        }

        return file;
    }

    /**
     * Opens the help URL.
     * 
     * @param context
     *            the context of this call.
     */
    private void openHelpUrl(Context context) {
        try {
            // The help address is the resource string followed by the suffix from
            // UrlSuffixBuilder. Throwable is caught, so a bad URI or a failed launch is only
            // logged.
            context.startActivity(Intent.getIntent(context.getResources().getString(
                    ResourceHelper.getStringId("QO_HELP_URL"))
                    + UrlSuffixBuilder.build(context)));
        } catch (Throwable e) {
            Log.error(e);
        }
    }

    /**
     * Puts the properties of the specified ExtendedFile and metadata on the specified Intent.
     * 
     * @param file
     *            the file with the properties to display.
     * @param metaData
     *            the Metadata of <code>file</code>
     * @param size
     *            the document size
     * @param name
     *            the document file name
     * @param intent
     *            the intent to put the corresponding properties of <code>file</code>
     */
    private void putProperties(ExtendedFile file, DocumentMetadata metaData, long size, String name, Intent intent) {
        // Each key is always put, with "" for missing metadata fields or a null file, so the
        // intent always carries all six extras.
        if (metaData != null) {
            String author = metaData.getAuthor();
            intent.putExtra("author", (author == null) ? "" : author);
            String subject = metaData.getSubject();
            intent.putExtra("subject", (subject == null) ? "" : subject);
        } else {
            intent.putExtra("author", "");
            intent.putExtra("subject", "");
        }
        intent.putExtra("name", name);
        String lm = "";
        String currentPath = "";
        if (file != null) {
            long lastModified = file.lastModified();
            lm = FormatUtils.formatDate(context, lastModified);
            currentPath = file.getPath();
        }
        intent.putExtra("path", currentPath);
        intent.putExtra("lm", lm);
        // The formatted size is followed by the localized "size_KB" unit string.
        intent.putExtra("size", FormatUtils.formatSize(size) + context.getString(ResourceHelper.getStringId("size_KB")));
    }

    /**
     * Creates the new document, sets it as the activity result and finishes the activity.
     * 
     * @param type
     *            the document type to create
     * @param activity
     *            the owner of this action
     * @param fileName
     *            the name of the new document.
     */
    public static void setResultAndFinish(String type, Activity activity, String fileName) {
        // File manager callers get RESULT_OK with the path in an "output" array. Any other caller
        // gets result code 3 with the path under "documentPath".
        File file = createNewDocument(type, activity);
        if (file == null) {
            // no document was made: nothing is reported and the screen stays
            return;
        }
        Intent i = new Intent();
        i.putExtra("documentNew", fileName);
        Uri uri = Uri.fromFile(file);
        i.setDataAndType(uri, FileUtils.getMimeType(uri.getLastPathSegment()));
        Class<?> htcFileManager = null;
        try {
            // The HTC file manager is looked up by name so this also runs when that class is
            // absent. In that case only QuickofficeFileManager counts.
            htcFileManager = Class.forName("com.qo.android.htc.HTCFileManager");
        } catch (ClassNotFoundException e) {
            // the HTC file manager is optional
        }
        if (activity instanceof QuickofficeFileManager || (htcFileManager != null && htcFileManager.isInstance(activity))) {
            i.putExtra("output", new String[] { file.getPath() });
            activity.setResult(Activity.RESULT_OK, i);
        } else {
            i.putExtra("documentPath", file.getPath());
            activity.setResult(3, i);
        }
        activity.finish();
    }

    /**
     * Creates the storage directory if needed. The returned Uri names a file that need not exist
     * yet.
     */
    protected Uri getSdcardUri(String fileName) {
        String externalDir = FileUtils.getSdcardPath(context);
        File sdcardDir = new File(externalDir);
        sdcardDir.mkdirs();
        return Uri.fromFile(new File(sdcardDir, fileName));
    }

    /**
     * Passes the file and the menu item to the file watcher.
     * 
     * @param menuItemId
     *            the resource ID associated with the menu item that invoke this action
     * @param file
     *            the file to show
     * @param fileWatcher
     *            the fileWatcher reference that needs to be notified about file related events
     */
    public void showView(int menuItemId, File file, FileWatcher fileWatcher) {
        fileWatcher.onFileAction(file, menuItemId);
    }

    /**
     * Shows the file manager.
     * 
     * @param activity
     *            the owner of this action
     */
    public void showFileManager(Activity activity) {
        // Installs the file type provider the first time FileUtils is used.
        if (FileUtils.isUninitialized()) {
            FileTypeProvider provider = new FileTypeProvider(context);
            FileUtils.setProvider(provider);
        }
        ArrayList<String> fileList;
        if (activity instanceof OfficeActivity) {
            // The list is cloned so that retainAll below filters a copy, not the activity's list
            // or the shared PDF type list. Only types present in both lists remain.
            fileList = (ArrayList<String>) ((OfficeActivity) activity).getItemList().clone();
        } else {
            fileList = (ArrayList<String>) FileUtils.getPdfTypes().clone();
        }
        fileList.retainAll(FileUtils.getListedTypes());
        FilePicker.start(activity, fileList, null, true, false);
    }

    /**
     * Runs the action for the given extra.
     * 
     * @param activity
     *            the owner of this action
     * @param action
     *            the menu item name of the action to run
     */
    public void startAction(Activity activity, final String action) {
        new ActionRunner(activity, this, action).run();
    }

    /**
     * Starts the specified intent.
     * 
     * @param i
     *            the intent to start
     */
    protected void startIntent(Intent i) {
        context.startActivity(i);
    }

    /**
     * Processes the provided Uri.
     * 
     * @param uri
     *            the Uri file to be saved
     * @param fileName
     *            the name of the uri
     * @param handler
     *            the handler to get messages from the working thread
     */
    public void processUri(Uri uri, String fileName, Handler handler) {
        try {
            String name = FileUtils.removeExtension(fileName);
            String extension = FileUtils.getExtension(fileName);
            ImportHandler importHandler = new ImportHandler(context, name, extension, uri, handler);
            importHandler.process(context, uri, fileName);

        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Picks the destination in this order. A content Uri goes to a file under the sdcard path.
     * Otherwise a saved path is used: a content save path also goes to the sdcard path, and any
     * other save path has the name appended. Otherwise a copyPath gets a unique name. Otherwise
     * the source is opened in place.
     */
    public void openNewDocument(Uri uri, String name, String copyPath) {
        applyWindowDialog();
        boolean forceEncoding = false;
        FileUtils.initStorageNames(context);
        Uri dest = null;
        if (FileUtils.isContentUri(uri.toString())) {
            dest = getSdcardUri(name);
            forceEncoding = true;
        } else if (((OfficeActivity) context).getSavedPath() != null) {
            String savePath = ((OfficeActivity) context).getSavedPath();
            if (FileUtils.isContentUri(savePath)) {
                dest = getSdcardUri(name);
            } else {
                dest = Uri.fromFile(new File(savePath + File.separator + name));
            }
            // Encoding is forced for any saved path, content or not, and for content sources. It
            // is not forced for copies or in-place opens.
            forceEncoding = true;
        } else if (copyPath != null) {
            String newName = FileUtils.generateUniqueName(copyPath + File.separator + name);
            dest = Uri.fromFile(new File(newName));
        } else {
            dest = uri;
        }
        DocumentHandle handle = null;
        // Quickword supplies its handle. Any other context must itself be a DocumentHandle.
        if (context instanceof Quickword) {
            handle = ((Quickword) context).getDocumentHandle();
        } else {
            handle = (DocumentHandle) context;
        }
        OpenDocumentHandler handlerOpenDocument = new OpenDocumentHandler(context, handle, dest, forceEncoding);
        handlerOpenDocument.execute();
    }

    /**
     * Processes the properties for the specified document
     * 
     * @param uri
     *            the processed uri
     * @param author
     *            the name of the file author
     * @param subject
     *            the document subject
     * @param name
     *            the document file name
     */
    public void processProperties(Uri uri, String author, String subject, String name) {
        // Unlike showFileManager, this also initializes storage names on first use.
        if (FileUtils.isUninitialized()) {
            FileTypeProvider provider = new FileTypeProvider(context);
            FileUtils.setProvider(provider);
            FileUtils.initStorageNames(context);
        }
        BasicMetadata metaData = new BasicMetadata(author, subject);
        // Size stays 0 if the stream cannot be opened or is not a FileInputStream. The failed cast
        // is caught below.
        int size = 0;

        InputStream is = null;
        ExtendedFile file = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            size = (int) ((FileInputStream) is).getChannel().size();
            // Only file: Uris get an ExtendedFile. For other schemes the file stays null.
            if ("file".equals(uri.getScheme())) {
                file = new ExtendedFile(uri.getPath());
            }
        } catch (Exception e) {
            Log.error(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // The properties handler runs even when reading the size or file above failed.
        try {
            PropertiesHandler handlerProperties = new PropertiesHandler(context, file, metaData, size, name);
            handlerProperties.execute();
        } catch (Exception e) {
            Log.error("processProperties: ", e);
        }
    }

    /**
     * Displays the provided menu view.
     * 
     * @param view
     *            the menu view to show.
     */
    public void showView(View view) {
        MenuViewHelper.show(view, context, false);
    }

    /**
     * Shows the menu of the file list.
     * 
     * @param fileListView
     *            the finder view associated with the view list.
     */
    public void showFileListMenu(FileListView fileListView) {
        new FileListMenu(context, fileListView).show();
    }

    /**
     * Shows the document's properties dialog.
     * 
     * @param file
     *            the ExtendedFile with the properties to display.
     * @param metaData
     *            the Metadata of {@code file}
     * @param size
     *            the size of this file in bytes.
     * @param name
     *            the name of this file
     */
    public void openProperties(ExtendedFile file, DocumentMetadata metaData, long size, String name) {
        try {
            Intent intent = new Intent();
            // The properties screen class is resolved by name. If it is absent, the error is
            // logged and nothing is shown.
            intent.setClass(context, Class.forName("com.qo.android.htc.HTCProperties"));
            putProperties(file, metaData, size, name, intent);
            startIntent(intent);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Shows the action for the provided file.
     * 
     * @param file
     *            the selected file
     * @param fileListView
     *            the view list where this file was selected.
     * @param fileWatcher
     *            the fileWatcher reference that needs to be notified about file related events.
     */
    public void showFileAction(ExtendedFile file, FileListView fileListView, FileWatcher fileWatcher) {
        // A null file is ignored without notice.
        if (null != file) {
            try {
                CheckFileHandler handlerCheckFile = new CheckFileHandler(context, file, fileListView, fileWatcher);
                handlerCheckFile.execute();
            } catch (Exception e) {
                Log.error(e);
            }
        }
    }

    /**
     * Notifies the file watcher about the removal of the file in the specified path.
     * 
     * @param currentPath
     *            the file path to delete.
     * @param fileWatch
     *            the fileWatcher reference that needs to be notified about file related events.
     */
    public void removeFile(String currentPath, FileWatcher fileWatch) {
        // The path is mapped to its storage form before the watcher is told. Nothing is deleted
        // here.
        String path = FileUtils.toStoragePath(currentPath);
        File file = new File(path);
        fileWatch.onFileRemoved(file);
    }

    /**
     * Shows delete files confirmation dialog.
     * 
     * @param selectedItems
     *            the list of files to delete.
     * @param fileListView
     *            the view list where this file was selected.
     * @param fileWatcher
     *            the fileWatcher reference that needs to be notified about file related events.
     */
    public void deleteFiles(final ArrayList selectedItems, final FileListView fileListView, FileWatcher fileWatcher) {
        if (null != selectedItems) {
            try {
                DeleteConfirmDialog dcd = new DeleteConfirmDialog(context, selectedItems, fileListView, fileWatcher);
                dcd.show();
            } catch (Exception e) {
                Log.error(e);
            }
        }
    }

    /**
     * Checks the read only state of the file.
     * 
     * @param file
     *            the source file.
     * @return {@code true} if the file is read only.
     */
    protected boolean isReadOnly(ExtendedFile file) {
        // A missing file is never read-only, even though canWrite is false for it.
        return ((file != null) && !file.canWrite() && file.exists());
    }

    /**
     * Creates the directory but not the file itself.
     */
    public File getTempFile(String name) {
        String dir = FileUtils.getSdcardPath(context);
        File tempDir = new File(dir);
        tempDir.mkdirs();
        File tempFile = new File(tempDir, name);
        return tempFile;
    }

    public void showAboutDialog() {
        try {
            // The about dialog is built reflectively through its Context constructor. Any failure
            // is only logged.
            Class<?> htcAboutDialog = Class.forName("com.qo.android.dialogs.htc.HtcAboutDialog");
            Class<?>[] htcDialogParams = { Context.class };
            Constructor<?> htcDialogCnst = htcAboutDialog.getConstructor(htcDialogParams);
            Object[] args = { context };
            DialogBuilder.show(htcDialogCnst, args);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public void showGoToDialog(Activity activity) {
        new GoToDialog(activity).show();
    }

    public void openRegister() {
        try {
            // Only URISyntaxException is caught here. Unlike openHelpUrl, errors from
            // startActivity propagate to the caller.
            Intent intent = Intent.getIntent(context.getResources().getString(ResourceHelper.getStringId("QO_REGISTER_URL"))
                    + UrlSuffixBuilder.build(context));
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            Log.error(e);
        }
    }

    protected void applyWindowDialog() {
        // The context must be an OfficeActivity.
        Window window = ((OfficeActivity) context).getWindow();
        DialogBuilder.applyDialogTheme(window);
    }

    public void openHelp() {
        openHelpUrl(context);
    }

    /**
     * Opens the updates URL, with the same suffix as help. As in openHelpUrl, a failure is only
     * logged.
     */
    public void checkForUpdates(View view) {
        try {
            context.startActivity(Intent.getIntent(context.getResources().getString(
                    ResourceHelper.getStringId("QO_UPDATES_URL"))
                    + UrlSuffixBuilder.build(context)));
        } catch (Throwable e) {
            Log.error(e);
        }
    }

    /**
     * Shows the picker at the given storage location.
     */
    public void openLocation(FilePickerActivity picker, String path) {
        Intent intent = picker.getIntent();
        intent.putExtra("folder", path);
        picker.initialFilePicker(intent.getExtras());
    }

    /**
     * Leaves the document screen for the file picker.
     */
    public void goBack(OfficeActivity activity) {
        activity.finish();
    }

    /**
     * Shows the file picker at a folder given as a display path, with the document title as its
     * title.
     */
    public static void openFolder(String title, OfficeActivity activity, String folder) {
        String path = FileUtils.toStoragePath(folder);
        Bundle extras = new Bundle();
        extras.putString("folder", path.startsWith(File.separator) ? path : File.separator + path);
        extras.putString("title", title);
        FilePicker.start(activity, activity.getItemList(), extras, false, false);
    }

    /**
     * Asks for the kind of the new blank document, then opens it; it is saved in the given folder.
     */
    public void createNewDocument(final OfficeActivity activity, final String folder) {
        final String[] types = new String[] {
                activity.getString(ResourceHelper.getStringId("new_document_2007")),
                activity.getString(ResourceHelper.getStringId("new_document_2003")),
                activity.getString(ResourceHelper.getStringId("new_spreadsheet_2007")),
                activity.getString(ResourceHelper.getStringId("new_spreadsheet_2003")) };
        new AlertDialog.Builder(activity).setItems(types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setResultAndFinish(types[which], activity, folder);
            }
        }).show();
    }
}
