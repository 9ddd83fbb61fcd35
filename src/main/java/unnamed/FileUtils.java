/*
 * Static helpers for file listing: they translate between storage paths such as "/data/x" and
 * display paths built from user-facing names, classify extensions through a FileTypeProvider, pick
 * icons and MIME types, and keep the MediaStore and a media index in step when files are moved or
 * copied. Four parallel arrays (storageNames, displayNames and the derived storagePaths and
 * displayPaths) share one index per location. initStorageNames must run before toDisplayPath or
 * toStoragePath, because the path arrays hold nulls until then. setProvider must come before any
 * type query, since each one dereferences the provider. The icon cache and the MIME table are
 * filled lazily by loadIcons, fixed icons first, and are then read by getFileIcon, getMimeType,
 * getExtensionsForMime and isUnknownType.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Xml;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    /**
     * validateFileName rejects a name containing any of these, and replaceIllegalChars turns each
     * into a space; the tab is included alongside the printable characters.
     */
    private static final String[] illegalChars = {"\\", "/", ":", "*", "?", "\"", "<", ">", "|", "\t"}; 
    /**
     * Compared case-insensitively against the whole name, so "con" is rejected but "con.txt"
     * passes.
     */
    private static final String[] reservedNames = {"CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4", "COM5",
                                                "COM6", "COM7", "COM8", "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", 
                                                "LPT6", "LPT7", "LPT8", "LPT9",};

    private static FileTypeProvider provider;
    /**
     * Index-aligned with storageNames. Entries 0, 1 and 6 are overwritten by initStorageNames; the
     * others keep these literals.
     */
    public static String[] displayNames = {"Recent documents", "Memory card", "Phone memory", "tests", "res",
        "Internal storage", "Phone storage"};
    /**
     * Directory names without a leading slash, filled with defaults by the static block below;
     * index 1 is replaced by the external storage path and index 6 possibly by a reflected value.
     */
    public static String [] storageNames  = new String[displayNames.length];
    static {
        storageNames[0] = "recents";
        storageNames[1] = "sdcard";
        storageNames[2] = "data";
        storageNames[3] = "tests";
        storageNames[4] = "res";
        storageNames[5] = "sdcard1";
        storageNames[6] = "emmc";
    };
    /**
     * Built in initStorageNames as "/" plus the name at the same index; both arrays hold nulls
     * until then.
     */
    public static String [] storagePaths = new String[storageNames.length];
    public static String [] displayPaths = new String[displayNames.length];

    /**
     * Unlike the methods below, this one runs its argument through getExtension, so a full name
     * such as "a.DOC" is matched as ".doc".
     */
    public static boolean isDocument(String ext) {
        return provider.getDocumentTypes().contains(getExtension(ext));
    }
    /**
     * Compares the string as given, with no lower-casing; getFileIcon passes the result of
     * getExtension, e.g. ".xls".
     */
    public static boolean isSpreadsheet(String ext) {
        return provider.getSpreadsheetTypes().contains(ext);
    }
    public static boolean isPresentation(String ext) {
        return provider.getPresentationTypes().contains(ext);
    }
    public static boolean isText(String ext) {
        return provider.getTextTypes().contains(ext);
    }
    public static boolean isAudio(String ext) {
        return provider.getAudioTypes().contains(ext);
    }
    public static boolean isPdf(String ext) {
        return provider.getPdfTypes().contains(ext);
    }
    
    /**
     * Returns the dot and the lower-cased suffix, e.g. "Report.DOCX" gives ".docx"; with no dot in
     * the last name of the path it returns "".
     */
    public static String getExtension(String path) {
        int i = path.lastIndexOf(".");        
        String extension = "";
        // With no dot, i is -1, which is never greater than lastIndexOf("/") (itself at least -1),
        // so the extension stays empty.
        if(i > path.lastIndexOf("/")) {
            extension = path.substring(i);
        }
        return extension.toLowerCase(); 
    }
    
    /**
     * The display path is first turned into a storage path, because MediaStore rows hold real
     * paths. The image, audio and video tables are tried in that order, stopping at the first one
     * that deletes a row; the outcome is not reported to the caller.
     */
    public static void removeFromMediaStore(Context context, File file) {

        String path = FileUtils.toStoragePath(file.getPath());
        
        ContentResolver contentResolver = context.getContentResolver();
        if(deleteFromMediaStore(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path)) return;
        if(deleteFromMediaStore(contentResolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path)) return;
        if(deleteFromMediaStore(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path)) return;
    }
    
    /**
     * 
     * @param pathToDelete path of the media entry to remove
     * @return true if successfully deleted
     */
    private static boolean deleteFromMediaStore(ContentResolver contentResolver, Uri contentUri, String pathToDelete) {
        
        int mediaId = queryMediaId(contentResolver, contentUri, pathToDelete);        
        
        // queryMediaId gives -1 when no row matches, so nothing is deleted.
        if(mediaId != -1) {
            
            // The row URI is the table URI with the id appended, e.g. id 42 gives "<table
            // uri>/42".
            Uri uri = Uri.withAppendedPath(contentUri, Integer.toString(mediaId));
            int deleteResult = contentResolver.delete(uri, null, null);

            // The delete count is turned into a success flag, which removeFromMediaStore uses to
            // stop trying further tables.
            return deleteResult > 0;
        }
        return false;
    }

    /**
     * A null context returns early, leaving storagePaths and displayPaths null.
     */
    public static void initStorageNames(Context context) {
        if(context == null) {
            return;
        }
        String external = Environment.getExternalStorageDirectory().getPath();
        // Drops the leading slash so the entry has the same form as the other storage names, e.g.
        // "/mnt/sdcard" becomes "mnt/sdcard".
        storageNames[1] = external.substring(1);
        displayNames[1] = context.getString(ResourceHelper.getStringId("memory_card"));

        // Any exception from the reflective lookup below, such as the class being absent, is
        // swallowed. storageNames[6] then keeps its default and the next assignment is skipped.
        try {
            String rootInt = "";
            // The SDK level is read as a string and parsed. Below 6, rootInt stays "", so
            // storageNames[6] is left alone.
            if(Integer.parseInt(Build.VERSION.SDK) >= 6) {
                // Loads a class by name, creates an instance and calls its getRootInt through
                // reflection; the result is cast to String.
                Class<?> rootSettingsClass = Class.forName("com.qo.android.htc.RootSettings");
                Object rootSettings = rootSettingsClass.newInstance();
                Method getRootInt = rootSettingsClass.getDeclaredMethod("getRootInt");
                rootInt = (String) getRootInt.invoke(rootSettings);
            }
            if(!"".equals(rootInt)) {
                // A leading separator is stripped to match the slash-less format of storageNames.
                String internalString = rootInt.startsWith(File.separator) ? rootInt.substring(1) : rootInt;
                storageNames[6] = internalString;
            }
            displayNames[6] = "Phone storage";
        } catch(Exception ignored) {}

        displayNames[0] = context.getString(ResourceHelper.getStringId("recent_documents"));

// storage names 0 - recents, 1 - sdcard, 2 - data, 3,4 - tests, res, 5,6 - sdcard1, emmc
        for (int i = 0; i < storagePaths.length; i++) {
            storagePaths[i] = "/" + storageNames[i];
            displayPaths[i] = "/" + displayNames[i];
        }
    }

    /**
     * The file-system path of a display path, such as a picked file's.
     */
    public static String getRealPath(String path) {
        return toStoragePath(path);
    }

    /**
     * Only the last suffix is removed, e.g. "a.tar.gz" becomes "a.tar"; a dot in a folder of the
     * path is no suffix.
     */
    public static String removeExtension(String name) {
        int i = name.lastIndexOf(".");
        String tempFileName = name;
        // With no dot, or a dot only in a folder, the name is returned unchanged.
        if(i > name.lastIndexOf("/")) {
            tempFileName = name.substring(0,i);
        }
        return tempFileName;
    }
    
    
    /**
     * Selects the _ID and DATA columns of rows whose lower-cased DATA equals the lower-cased path,
     * and returns the first row's _ID. It returns -1 for a null cursor, a missing _ID column or no
     * rows. The finally block closes the cursor on every path, including the return inside the
     * try.
     */
    private static int queryMediaId(ContentResolver cr, Uri fileUri, String filePath) {

        String[] cursorColumns = new String[] {  MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        // force case insensitive SQL, file systems can be case sensitive, database or WHERE query string not necessarily
        String mediaColumnCondition = "LOWER("+MediaStore.MediaColumns.DATA +") = LOWER(?)";
        int columnID = -1;

        Cursor cursor = null;
        try {              
          cursor = cr.query( fileUri, cursorColumns, mediaColumnCondition,
                  new String[] { filePath.toLowerCase() }, null );

          if( cursor == null )
             return -1;
        
          columnID = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            
          // When several rows match, only the first id is used.
          if( columnID != -1 && cursor.getCount() > 0) {
             
             cursor.moveToFirst();   
             return cursor.getInt( columnID ); 
          }
          
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return -1;
     }

    /**
     * True while setProvider has not run or loadIcons has not yet filled the cache.
     */
    public static boolean isUninitialized() {
        return provider == null || iconCache.size() == 0;
    }
    /**
     * Appends "-1", "-2" and so on before the extension until no file exists. For example, if
     * "/x/A.TXT" exists, it tries "/x/A-1.TXT"? No: getExtension lower-cases, so it tries
     * "/x/A-1.txt". A path that does not yet exist is returned as given.
     */
    public static String generateUniqueName(String path) {
        String extension = FileUtils.getExtension(path);
        String tempFileName = FileUtils.removeExtension(path);
        File file = new File(path);

        int i = 1;
        while(file.exists()) {
            path = tempFileName + "-" + i + extension;
            file = new File(path);
            i += 1;
        }
        return path;
    }

    public static void setProvider(FileTypeProvider provider) {
        FileUtils.provider = provider;
    }

    public static ArrayList getImageTypes() {
        return provider.getImageTypes();
    }

    public static ArrayList getExtensionsForMime(Context context, String mimeType) {
        ArrayList extensions = new ArrayList();
        // The mime table is loaded lazily on first use, with the icons, which must go in first.
        // Extensions are returned with a leading dot to match getExtension.
        if(mimeMappings.size() == 0) {
            loadIcons(context);
        }
        // Matching ignores case, and several mappings may share one type, so one MIME type can
        // yield several extensions.
        for(MimeIcon mimeIcon: mimeMappings) {
            if(mimeIcon.mimeType.equalsIgnoreCase(mimeType)) {
                extensions.add("." + mimeIcon.extension);
            }
        }
        return extensions;
    }

    /**
     * The checks run in a fixed order: illegal characters, reserved names, empty base name, then
     * byte length. The first failure shows a dialog and returns false; true means every check
     * passed.
     */
    public static boolean validateFileName(Context context, String newFileName) {
        // The character reported is the first one in illegalChars order that occurs in the name,
        // not the first one in the name.
        for (int i = 0; i < illegalChars.length; i++) {
            if(newFileName.contains(illegalChars[i])) {
                return showErrorDialog(context, context.
                                getString(ResourceHelper.getStringId("unsupported_character")) + " " + illegalChars[i]);
            }
        }
        for (int i = 0 ; i < reservedNames.length; i++) {
            if(newFileName.equalsIgnoreCase(reservedNames[i])) {
                return showErrorDialog(context, context.
                                getString(ResourceHelper.getStringId("forbidden_filename")) + " " + reservedNames[i]);
            }
        }
        // A name such as ".txt" or "   .doc" leaves an empty base after removing the extension and
        // trimming, so it is rejected.
        if(removeExtension(newFileName).trim().length() == 0) {
            return showErrorDialog(context, context.
                        getString(ResourceHelper.getStringId("enter_name")));
        }
        // the limit applies to the encoded byte length, not the character count
        if(newFileName.trim().getBytes().length > 223) {
            return showErrorDialog(context, context.
                    getString(ResourceHelper.getStringId("filename_too_long")));
        }
        return true;
    }
    
    /**
     * Always returns false, so validateFileName can return this call's result directly as its
     * verdict.
     */
    private static boolean showErrorDialog(Context context, String msg) {

        DialogBuilder.create(context).setText(msg)
                .setPosButton(android.R.string.ok, new OkClickListener()).createDlg().show();

        return false;
    }
    /**
     * Each illegal character becomes a space, e.g. "a:b?.txt" becomes "a b .txt". Reserved names
     * and length are left to validateFileName.
     */
    public static String replaceIllegalChars(String fileName) {
        String temp = fileName;
        for (int i = 0 ; i < illegalChars.length; i++) {
            if(temp.contains(illegalChars[i])) {
                temp = temp.replace(illegalChars[i], " ");
            }
        }
        return temp;
    }

    /**
     * The index entry is removed before the rename and re-added under the new path only if that
     * removal succeeded. A failed rename or any exception is logged and stops the remaining steps;
     * the entry is then put back, under the old path if the file did not move. Returns whether the
     * file moved.
     */
    public static boolean moveFile(FileItem currentFile, FileListView fileListView, FileItem newFile, Context context,
                                FileWatcher watcher, boolean makeTemp) {
        boolean removedFromIndex = false;
        boolean moved = false;
        try {
            // Only plain files are taken out of the media index and ignored by the watcher; for a
            // directory the watcher is refreshed after the move instead.
            boolean isFile = currentFile.isFile();
            if(isFile) {
                removedFromIndex = MediaIndex.getInstance().removeFromIndex(currentFile.getPath(), context);
                watcher.ignore(currentFile);
            }
            // The list view is updated before the rename; if the rename fails, the catch block
            // swaps the item back.
            fileListView.reset();
            fileListView.replaceItem(currentFile, newFile);
            if(makeTemp) {
                // With makeTemp, the move goes through an intermediate name with "1" appended,
                // e.g. "/x/B.doc" via "/x/B.doc1". Both renames must succeed for moved to be true.
                FileItem tempFile = new FileItem(newFile.getPath() + "1");
                moved = currentFile.renameTo(tempFile) && tempFile.renameTo(newFile);
            }
            else {
                moved = currentFile.renameTo(newFile);
            }
            // Throwing sends a failed rename into the same catch block that restores the list item
            // and the index entry.
            if(!moved) {
                throw new IOException("Could not move " + currentFile.getPath() + " to " + newFile.getPath());
            }

            if(!isFile) watcher.refresh();
            // After a successful rename, the new path is queued for media scanning, the old path's
            // MediaStore row is deleted, and the list is refreshed at the new path.
            scanMediaFile(context, newFile);
            removeFromMediaStore(context, currentFile);
            fileListView.refresh(newFile.getPath(), true);
            // re-add the media index entry under the new path
            if(isFile && removedFromIndex) {
                MediaIndex.getInstance().addToIndex(newFile.getPath(), context);
            }
        } catch (Exception e) {
            Log.error(e);
            // If the rename succeeded but a later step threw, the list keeps showing the new item.
            if(!moved) {
                fileListView.replaceItem(newFile, currentFile);
            }
            if(removedFromIndex) {
                MediaIndex.getInstance().addToIndex((moved ? newFile : currentFile).getPath(), context);
            }
        }
        return moved;
    }
    /**
     * Tries the image, audio and video tables in the same order as removeFromMediaStore and
     * returns the first matching row URI, or null when no table has the path.
     */
    public static Uri getMediaUri(Context context, File file) {

        String mediaPath = FileUtils.toStoragePath(file.getPath());
        ContentResolver contentResolver = context.getContentResolver();

        // try all media types in turn
        int mediaId = queryMediaId(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaPath);

        Uri uri = null;
        // images
        if (mediaId != -1) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(mediaId));
        }
        //audio
        else {
            mediaId = queryMediaId(contentResolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaPath);
            if (mediaId != -1) {
                uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Integer.toString(mediaId));
            }
            // video
            else {
                mediaId = queryMediaId(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaPath);
                if (mediaId != -1) {
                    uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.toString(mediaId));
                }
            }
        }
        return uri;
    }
    /**
     * The whole path must equal displayNames[0] exactly, so only the recents entry itself counts,
     * not a file beneath it.
     */
    public static boolean isRecentDocuments(File file) {
        String path = file.getPath();
        return isRecentPath(path);
    }
    public static boolean isRecentPath(String path) {
        if(path.equals(displayNames[0])) {
            return true;
        }
        return false;
    }
    /**
     * For example, a resource value "docs" gives "<memory card>/docs/", or "<memory card>/sd/docs/"
     * on the one model string checked below. The memory card is where the system puts it.
     */
    public static String getSdcardPath(Context context) {
        String storagePath= context.getString(ResourceHelper.getStringId("sdcard_path_to_store"));
        String pathToAppend = null;
        if(android.os.Build.MODEL.equals("sec_aries")) {
            pathToAppend=  storagePath;
            pathToAppend=  Environment.getExternalStorageDirectory().getPath() + "/sd/" + pathToAppend+  "/";
            storagePath = pathToAppend;
        }
        else {
            pathToAppend=  storagePath;
            pathToAppend=  Environment.getExternalStorageDirectory().getPath() + "/" + pathToAppend+  "/";
            storagePath = pathToAppend;
        }
        return storagePath;
    }
    public static void scanMediaFile(Context context, File file) {

        String newPath = toStoragePath(file.getPath());
        Intent scanIntent = new Intent();

        scanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + newPath);
        scanIntent.setData(uri);

        context.sendBroadcast(scanIntent);
    }

    /**
     * A plain, case-sensitive prefix test on the string.
     */
    public static boolean isContentUri(String ecFilePath) {
        return ecFilePath.startsWith("content://");
    }

    /**
     * Only a FileInputStream is accepted; any other stream is logged and rejected with
     * InvalidParameterException.
     */
    public static ByteBuffer mapToBuffer(InputStream inputStream) throws IOException {
        ByteBuffer buffer;
        if(inputStream instanceof FileInputStream) {
            FileChannel channel = ((FileInputStream)inputStream).getChannel();
            long size = channel.size();
            // ByteBuffer positions are ints, so sizes above Integer.MAX_VALUE cannot be held and
            // are rejected.
            if(size > Integer.MAX_VALUE) {
                throw new InvalidParameterException("Files larger 2GB not supported");
            }
            // Files under 1024*1024 = 1,048,576 bytes are copied into a direct buffer; larger ones
            // are memory-mapped read-only rather than copied.
            if(size < 1024*1024) {
                buffer = ByteBuffer.allocateDirect((int)size);
                // A single read fills the buffer from the channel's current position, and the
                // rewind resets the buffer to position 0 for the caller.
                channel.read(buffer);
                ((Buffer) buffer).rewind();
            }
            else {
                buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        }
        else {
            Log.error("Mapping generic InputStream is not supported yet");
            throw new InvalidParameterException("InputStream not supported");
        }

        return buffer;
    }

    /**
     * The entries of a zip archive by name, such as the parts of a .docx, .xlsx or .pptx; none for
     * what is no zip.
     */
    public static HashMap<String, byte[]> readZipEntries(InputStream in) throws IOException {
        HashMap<String, byte[]> entries = new HashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(in);
        // One buffer is reused for every entry, and each entry is collected whole in memory.
        byte[] buffer = new byte[IoSettings.BUFFER_SIZE];
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads until the current entry ends. A directory entry yields an empty array, and a
            // later entry with the same name replaces an earlier one in the map.
            for (int n; (n = zip.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            entries.put(entry.getName(), bytes.toByteArray());
        }
        // Neither zip nor in is closed here, so the caller keeps ownership of the stream.
        return entries;
    }

    /** A parser, aware of namespaces, on one of those entries (an XML part). */
    public static XmlPullParser parsePart(byte[] part) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding leaves the parser to detect it from the XML declaration or the bytes.
        parser.setInput(new ByteArrayInputStream(part), null);
        return parser;
    }

    /**
     * Copies the content behind a URI into destFile and then adds the file's display path to the
     * media index. An unopenable URI is logged and surfaces as a bare IOException before destFile
     * is touched.
     */
    public static void copyFromUri(File destFile, Uri uri, Context context) throws IOException {
        InputStream inputStream = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            inputStream = contentResolver.openInputStream(uri);
        } catch (FileNotFoundException e) {
            Log.error(e);
        }
        if(inputStream == null) {
            throw new IOException();
        }
        BufferedOutputStream outputStream = null;
        try {
            // createNewFile just returns false when the file exists, and the FileOutputStream then
            // truncates it.
            destFile.createNewFile();
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile), IoSettings.bufferSize);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            int ch;
            // Single-byte reads and writes are used, but both sides are buffered, so each call
            // mostly touches memory.
            while ((ch = bufferedInputStream.read()) != -1) {
                outputStream.write(ch);
            }
        } finally {
            // the buffered reader only wraps inputStream
            if(outputStream != null) {
                outputStream.close();
            }
            inputStream.close();
        }

        // The index is keyed by display path, e.g. "/data/x.doc" becomes "Phone memory/x.doc" once
        // initStorageNames has run.
        String displayPath = FileUtils.toDisplayPath(destFile.getPath());
        MediaIndex.getInstance().addToIndex(displayPath, context);
    }

    /**
     * getFileIcon hands back the cached "unknown" drawable object for every unrecognised type,
     * including types whose app-icon lookup failed, so this comparison matches exactly those.
     */
    public static boolean isUnknownType(Context context, String filePath) {
        Drawable mimeDrawable = FileUtils.getFileIcon(context, null, filePath);
        return mimeDrawable.equals(iconCache.get("unknown").icon);
    }

    /**
     * sortType values 0 to 3 each pick a comparator that is given reverseOrder; any other value
     * leaves the list unsorted. The array is sorted in place and the same array is returned.
     */
    public static File[] sortFiles(int sortType, File[] list, boolean reverseOrder, File file) {
        // recent documents keep their own order
        if(FileUtils.isRecentDocuments(file)) {
            return list;
        }
        switch(sortType) {
            case 0: {
                Arrays.sort(list, new NameSorter(reverseOrder));
                break;
            }
            case 1: {
                Arrays.sort(list, new SizeSorter(reverseOrder));
                break;
            }
            case 2: {
                Arrays.sort(list, new DateSorter(reverseOrder));
                break;
            }
            case 3: {
                Arrays.sort(list, new TypeSorter(reverseOrder));
                break;
            }
        }
        return list;
    }

    /*
     * Translates storage dir names into the display names that are visible in app
     */
    static String localizePath(String deviceSpecificDir, int group) {
        String translated = "";
        // A group of -1 yields the empty string, and groups below 1000 come back unchanged.
        if(group == -1) {
            return translated;
        }
        if(group >= 1000) {

            // The first storage name in array order that prefixes the directory is replaced by its
            // display name, e.g. "data/docs" becomes "Phone memory/docs"; with no match the input
            // is returned as is.
            for (int i = 0 ; i < FileUtils.storageNames.length; i++) {
                if(deviceSpecificDir.startsWith(FileUtils.storageNames[i])) {
                    translated = deviceSpecificDir.replaceFirst(FileUtils.storageNames[i], FileUtils.displayNames[i]);
                    return translated;
                }
            }
            translated = deviceSpecificDir;
            return translated;
        }
        else {
            return deviceSpecificDir;
        }
    }

    /**
     * Uses file's name, or the uri string when file is null. loadIcons fills the cache first.
     * Checks then run in order: document, spreadsheet, presentation, text, pdf, directory, then
     * the per-extension MIME entry, so a folder whose name ends in a document extension gets that
     * type's icon. A MIME entry without a drawable is resolved once through the package manager
     * and the result is cached on the entry.
     */
    public static Drawable getFileIcon(Context context, File file, String uri) {
        Drawable icon;
        String name = "";
        
        if (file == null) {
            name = uri;
        } else {
            name = file.getName();
        }
        String ext = getExtension(name);
        loadIcons(context);
        if(isDocument(ext)) {
            icon = iconCache.get("doc").icon;
        } else if(isSpreadsheet(ext)) {
            icon = iconCache.get("xls").icon;
        } else if(isPresentation(ext)) {
            icon = iconCache.get("ppt").icon;
        } else if(isText(ext)) {
            icon = iconCache.get("txt").icon;
        } else {
            if(isAudio(ext)) {
                // audio files have no dedicated icon
            }
            if(isPdf(ext)) {
                icon = iconCache.get("pdf").icon;
            } else if ((file != null) && file.isDirectory()) {
                icon = iconCache.get("folder").icon;
            }
            else {
                String key = "";
                MimeIcon mimeIcon = null;
                // A lone "." gives no key. Otherwise the dot is dropped to match the cache keys,
                // e.g. ".mp3" looks up "mp3".
                if(ext.length() > 1) {
                    key = ext.substring(1);
                    mimeIcon = iconCache.get(key);
                }
                if(mimeIcon != null) {
                    icon = mimeIcon.icon;
                    // Entries made by loadMimeTypes for extensions without a fixed icon start with
                    // a null drawable.
                    if(icon == null) {
                        // ask the system for the icon of an app that opens this type
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // No component is set, so the intent stays implicit and any app that views
                        // this type can match.
                        intent.setComponent(null);
                        Uri fileUri = null;

                        // With only a uri string, the data URI stays null and matching relies on
                        // the MIME type alone.
                        if (file != null) {
                            fileUri = Uri.fromFile(file);
                        }

                        intent.setDataAndType(fileUri, mimeIcon.mimeType);
                        PackageManager packageManager = context.getPackageManager();

                        try {
                            // Takes the icon of the first matching activity that accepts the
                            // default category. An empty result makes get(0) throw, which lands in
                            // the catch block below.
                            icon = packageManager.queryIntentActivities(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER)
                                    .get(0).loadIcon(packageManager);
                            // Storing the drawable on the entry means the package manager is asked
                            // at most once per extension.
                            mimeIcon.icon = icon;
                        }
                        catch(Exception e) {
                            // The unknown icon is cached too, so a failed lookup is not retried
                            // and isUnknownType treats the type as unknown.
                            icon = iconCache.get("unknown").icon;
                            mimeIcon.icon = icon;
                        }
                        iconCache.put(key, mimeIcon);
                    }
                }
                else {
                    icon = iconCache.get("unknown").icon;
                }
            }
        }

        return icon;
    }

    public static void loadIcons(Context context) {
        // Runs only while the cache is empty, so later calls cost one check.
        if(iconCache.isEmpty()) {
            Drawable d = context.getResources().getDrawable(ResourceHelper.getDrawableId("folder"));
            iconCache.put("folder", new MimeIcon(d, ""));
            d = context.getResources().getDrawable(ResourceHelper.getDrawableId("doc"));
            iconCache.put("doc", new MimeIcon(d, "")); // mime types are not needed for custom icons
            d = context.getResources().getDrawable(ResourceHelper.getDrawableId("xls"));
            iconCache.put("xls", new MimeIcon(d, ""));
            d = context.getResources().getDrawable(ResourceHelper.getDrawableId("ppt"));
            iconCache.put("ppt", new MimeIcon(d, ""));
            d = context.getResources().getDrawable(ResourceHelper.getDrawableId("txt"));
            iconCache.put("txt", new MimeIcon(d, ""));
            d = context.getResources().getDrawable(ResourceHelper.getDrawableId("pdf"));
            iconCache.put("pdf", new MimeIcon(d, ""));
            // read by getFileIcon and isUnknownType for any type without an icon
            d = context.getResources().getDrawable(ResourceHelper.getDrawableId("unknown"));
            iconCache.put("unknown", new MimeIcon(d, ""));
            
            // The MIME table is loaded after the fixed icons so that a mapping for a key such as
            // "pdf" only sets mimeType on the existing entry and keeps its drawable.
            loadMimeTypes(context);
        }
    }

    /**
     * Reads mappings from the "mimetypes" XML resource, expecting extension and mime-type elements
     * inside each mime-mapping. Each end tag claims the most recent text. extension and mimeType
     * are not reset between mappings, so a mapping missing one of them reuses the previous value.
     */
    private static void loadMimeTypes(Context context) {
        XmlResourceParser parser = null;
        String mimeType = "";
        String extension = "";
        String value = "";
        parser = context.getResources().getXml(ResourceHelper.getXmlId("mimetypes"));
        // Clearing first keeps a reload from duplicating mappings.
        mimeMappings.clear();
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    break;
                case XmlPullParser.TEXT:
                    value = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    String name = parser.getName();
                    if ("extension".equals(name)) {
                        extension = value;
                    }
                    else if ("mime-type".equals(name)) {
                        mimeType = value;
                    }
                    else if ("mime-mapping".equals(name)) {
                        if((extension == null) || (mimeType == null)) {
                            Log.error("Loading mimetype failed. Ext=" + extension 
                                    + " type=" + mimeType);
                            // This break leaves only the switch; parser.next() still runs, so one
                            // bad mapping is skipped and parsing continues.
                            break;
                        }
                        // An extension that already has an entry keeps its drawable and gains the
                        // type. A new extension gets an entry with a null drawable, which
                        // getFileIcon fills later.
                        MimeIcon mime = iconCache.get(extension);
                        if(mime == null) {
                            mime = new MimeIcon(null, mimeType);
                        }
                        else {
                            mime.mimeType = mimeType;
                        }
                        iconCache.put(extension, mime);
                        // A separate object that also records the extension is kept in
                        // mimeMappings for getExtensionsForMime.
                        mime = new MimeIcon(null, mimeType, extension);
                        mimeMappings.add(mime);
                    }
                    break;
                default:
                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.error(e);
        } finally {
            parser.close();
        }
    }
    /**
     * Replaces the first storage path prefix in index order with its display name, which has no
     * leading slash, e.g. "/data/x.doc" gives "Phone memory/x.doc". Unmatched paths are returned
     * unchanged.
     */
    public static String toDisplayPath(String path) {
        String displayPath = path;
        for(int i = 0; i < storageNames.length; i++) {
           if( path.startsWith(storagePaths[i])) {
               displayPath = path.replaceFirst(storagePaths[i], displayNames[i]);
               return displayPath;
           }
        }
        return displayPath;
    }

    /**
     * The inverse of toDisplayPath. For each index it accepts the display name with or without a
     * leading slash, e.g. "Phone memory/x.doc" and "/Phone memory/x.doc" both give "/data/x.doc".
     * Unmatched paths, such as real storage paths, are returned unchanged.
     */
    public static String toStoragePath(String path) {
        String storagePath = path;
        for(int i = 0; i < displayNames.length; i++) {
            if( path.startsWith(displayNames[i])) {
               storagePath = path.replaceFirst(displayNames[i], storagePaths[i]);
               return storagePath;
            }
            if( path.startsWith(displayPaths[i])) {
                storagePath = path.replaceFirst(displayPaths[i], storagePaths[i]);
                return storagePath;
            }
         }
         return storagePath;
    }

    /**
     * The extension after the last dot is lower-cased and used as a key without its dot. A missing
     * dot or an unknown key yields "application/octet-stream".
     */
    public static String getMimeType(String uri) {
        String mimetype = null;
        int index = uri.lastIndexOf(".");
        if(index != -1) {
            String ext = uri.substring(index+1).toLowerCase();
            // The lookup goes to iconCache, so before loadIcons every name falls through to the
            // default type.
            MimeIcon mime = iconCache.get(ext);
            if(mime != null) {
                mimetype = mime.mimeType;
            }
        }
        if(mimetype == null) {
            mimetype = "application/octet-stream";
        }
        return mimetype;
    }

    /**
     * An exact, case-sensitive match on a dot-prefixed extension, as produced by getExtension.
     */
    public static boolean isOfficeDocument(String extension) {
        return extension.equals(".docm") || extension.equals(".docx")
                || extension.equals(".xlsx") || extension.equals(".pptx")
                || extension.equals(".xlam") || extension.equals(".xlsm")
                || extension.equals(".xltm") || extension.equals(".xltx")
                || extension.equals(".dotm") || extension.equals(".dotx")
                || extension.equals(".ppam") || extension.equals(".potm")
                || extension.equals(".potx") || extension.equals(".ppsm")
                || extension.equals(".ppsx") || extension.equals(".pptm");
    }

    public static ArrayList getSpreadsheetTypes() {
        return provider.getSpreadsheetTypes();
    }

    public static ArrayList getPresentationTypes() {
        return provider.getPresentationTypes();
    }

    public static ArrayList getPdfTypes() {
        return provider.getPdfTypes();
    }

    public static ArrayList getSupportedTypes() {
        return provider.getSupportedTypes();
    }

    public static ArrayList getListedTypes() {
        return provider.getListedTypes();
    }

    /**
     * Compares the extension as given against the provider's list, with no lower-casing.
     */
    public static boolean isSupported(String ext) {
        return provider.getSupportedTypes().contains(ext);
    }

    public static boolean isListed(String ext) {
        return provider.getListedTypes().contains(ext);
    }
    private static final ArrayList wildcards;
    static {
        wildcards = new ArrayList();
        wildcards.add("*");
    }
    
    /**
     * Keyed by extension without its dot, plus the seven fixed names from loadIcons. The values
     * are MimeIcon objects, so an entry may exist while its drawable is still null.
     */
    private static final Hashtable<String, MimeIcon> iconCache = new Hashtable<>();
    /**
     * One entry per mime-mapping in resource order; duplicates are kept.
     */
    private static final ArrayList<MimeIcon> mimeMappings = new ArrayList<>();
}
