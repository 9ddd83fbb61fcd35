/*
 * Manages scratch storage for the app. At init it picks a temp folder on internal or external
 * storage based on free space. Objects are then serialized into the shared MemoryStorage and, once
 * that refuses one, into id-named files in that folder. Three tables keyed by id tie this
 * together: tempObjectsStore is checked first on load, memoryIndexes maps an id to its
 * MemoryStorage index, and sdcardFiles maps an id to its file. storeStreamToTempFile,
 * openTempInputStream, the pid methods and cleanup return early until init or initStorage has run,
 * and cleanup resets memory storage, both tables of stored ids and both full flags.
 */
package com.qo.android.filesystem;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.qo.logger.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedList;

import unnamed.IoSettings;
import unnamed.MemoryStorage;
import unnamed.SizeTrackingStream;
import unnamed.StorageCleanerThread;
import unnamed.StorageKey;
import unnamed.ThreadBuffer;

public final class StorageHelper {

    /**
     * Set by initWithoutDaemonStorageCleaner to the app's private files folder; the next field is
     * set to the external storage root.
     */
    private static String intStorageBase;
    private static String extStorageBase;
    /**
     * Chosen once at init; object spill files and stream temp files are both written here.
     */
    private static String tempStoragePath;
    /**
     * Prefix given to init; it starts stream temp file names and the pid file name, and the value
     * "qo" makes init run cleanup.
     */
    private static String activityPrefix;
    private static boolean isInited;

    private static final String HIDDEN_QUICKOFFICE_DIR = "/.quickoffice";
    public static final int THREAD_BUFFER_SIZE = 16 * 1024;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; a volume needs strictly more free space than this to
     * hold the temp folder by choice.
     */
    private static final int REQUIRED_TEMP_SPACE = 100 * 1024 * 1024;

    /**
     * Suffix for storeStreamToTempFile names; cleanup resets it to 0, so names are reused after
     * each cleanup.
     */
    private static int tempFileNumber;
    private static final String CAN_T_STORE_TEMP_FILE_OUTPUT = "Can't store temp file output: ";

    private static final MemoryStorage memoryStorage;
    /**
     * Object id to MemoryStorage index, for objects held in memory.
     */
    private static final Hashtable memoryIndexes;
    /**
     * Object id to the File holding that object's serialized form.
     */
    private static final Hashtable sdcardFiles;

    /**
     * loadObject returns an entry here before looking anywhere else, and each successful store
     * removes its id from this table.
     */
    public static final Hashtable tempObjectsStore;
    public static final LinkedList storageFIFO;

    /**
     * Latches set when a store fails; only cleanup clears them.
     */
    private static boolean memoryStorageFull;
    private static boolean sdcardStorageFull;

    static {
        intStorageBase = null;
        extStorageBase = null;
        tempStoragePath = null;
        activityPrefix = null;
        isInited = false;
        tempFileNumber = 0;
        memoryStorage = MemoryStorage.getInstance();
        memoryIndexes = new Hashtable();
        sdcardFiles = new Hashtable();
        tempObjectsStore = new Hashtable();
        storageFIFO = new LinkedList();
        memoryStorageFull = false;
        sdcardStorageFull = false;
    }

    /**
     * Source of newKey ids; unlike tempFileNumber, cleanup never resets it.
     */
    private static int uniKey = 0;
    private static final StorageCleanerThread storageThread = new StorageCleanerThread();

    /**
     * Each thread gets its own buffer, cast to byte[] and handed to MemoryStorage for char and
     * string work.
     */
    private static final ThreadLocal threadBuffer = new ThreadBuffer();

    public static StorageKey createKey(Serializable serializable) {
        // The id is the hash code, so any two objects with the same hash get the same id, spill
        // file name and table slots.
        int id = serializable.hashCode();
        return new StorageKey(3000, id);
    }

    public static StorageKey storeObject(Serializable obj) {
        // Each call draws a fresh id from newKey.
        return storeObject(obj, newKey());
    } 

    /**
     * Stores the object in memory storage, falling back to a temp file once memory storage is full.
     * Returns a key with id -1 if the object could not be stored.
     */
    public static StorageKey storeObject(Serializable obj, StorageKey key) {
        // Once memory storage reports full, this flag stays set until cleanup. Every later call
        // then goes straight to the temp file path.
        if (!memoryStorageFull) {
            // An index of -1 means memory storage refused the object.
            int index = memoryStorage.storeObject(obj);
            if (index != -1) {
                key.setSize(memoryStorage.getObjectSize(index));
                memoryIndexes.put(key.getId(), index);
                tempObjectsStore.remove(key.getId());
                return key;
            }
            memoryStorageFull = true;
        }
        // Any earlier IOException sets this flag, not only a full disk. From then on until
        // cleanup, every request gets the failure key.
        if (sdcardStorageFull) {
            // An id of -1 marks failure; callers must check for it before loading by this key.
            return new StorageKey(0L, -1);
        }
        FileOutputStream fos = null;
        try {
            // The file name is only the id, so storing again under an id already on disk
            // overwrites its file.
            File file = new File(tempStoragePath + "/" + key.getId());
            fos = new FileOutputStream(file);
            // Counting the bytes as they pass lets the serialized length become the key's size.
            SizeTrackingStream sts = new SizeTrackingStream(fos, IoSettings.BUFFER_SIZE);
            ObjectOutputStream oos = new ObjectOutputStream(sts);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            sts.close();
            fos.close();
            // Read after flush and close, so the count covers every serialized byte.
            key.setSize(sts.getBytesWritten());
            sdcardFiles.put(key.getId(), file);
            // loadObject looks in memory storage first, so an earlier copy there would shadow
            // the one just stored.
            memoryIndexes.remove(key.getId());
            tempObjectsStore.remove(key.getId());
            return key;
        } catch (IOException e) {
            Log.error(CAN_T_STORE_TEMP_FILE_OUTPUT, e);
            // Any write error sets the flag, so later calls skip the disk until cleanup.
            sdcardStorageFull = true;
            return new StorageKey(0L, -1);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static StorageKey newKey() {
        // Post-increment: the first key gets id 0, then 1, 2 and so on.
        return new StorageKey(3000, uniKey++);
    }

    /**
     * Copies the whole stream into a new file under the temp folder, named prefix plus counter;
     * for example, prefix "qo" with counter 3 gives tempPath/qo3. The path is returned, or an
     * empty string before init or on an I/O error. The caller keeps the input stream, which is not
     * closed here.
     */
    public static String storeStreamToTempFile(InputStream stream) {
        if (!isInited) {
            return "";
        }
        String fileName = tempStoragePath + "/" + activityPrefix + (tempFileNumber++);
        FileOutputStream fos = null;

        byte buf[] = new byte[IoSettings.BUFFER_SIZE];
        try {
            fos = new FileOutputStream(new File(fileName));
            // The loop ends at end of stream, when read returns -1.
            for (int count; (count = stream.read(buf)) > 0; ) {
                fos.write(buf, 0, count);
            }
        } catch (IOException e) {
            // A partly written file stays on disk, but its name is not returned.
            fileName = "";
            Log.error(CAN_T_STORE_TEMP_FILE_OUTPUT, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }
        return fileName;
    }

    /**
     * Reads one serialized object from the app-private file named key; any failure, such as a
     * missing file or an unknown class, gives null.
     */
    public static Object readObjectFromFile(String key, Context context) {
        Object object;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(key);
            ObjectInputStream inputStream =
                    new ObjectInputStream(new BufferedInputStream(fis, 8096));
            object = inputStream.readObject();
            inputStream.close();
        } catch (Exception e) {
            object = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                }
            }
        }
        return (object);
    }

    // Return path to prototypes directory on internal storage
    public static String getPrototypesDir() {
        String prototypeDir = intStorageBase + "/prototypes";
        File dir = new File(prototypeDir);
        // mkdir creates only the last folder and returns false quietly if it already exists.
        dir.mkdir();
        return prototypeDir;
    }

    // Return path to temp directory on external storage, creating it if needed
    public static String getExternalTempDir() {
        String tempDir = extStorageBase + HIDDEN_QUICKOFFICE_DIR + "/temp";
        File dir = new File(tempDir);
        dir.mkdirs();
        dir.mkdir();
        return tempDir;
    }

    /**
     * Writes given serializable object into application file. Objects should implement Serializable
     *
     * @param key     unique key to identify this object
     * @param context application context
     * @param obj     object to write
     */
    public static void writeObjectToFile(String key, Context context, Object obj) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name. Errors are only logged, so the
            // caller can't tell whether the write happened.
            fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            ObjectOutputStream outputStream =
                    new ObjectOutputStream(new BufferedOutputStream(fos, 8096));
            outputStream.writeObject(obj);
            outputStream.close();
        } catch (Exception e) {
            Log.error(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }

    }

    public static void init(Context context, String prefix) {
        // Same as initStorage without starting the cleaner thread.
        initStorage(context, prefix, false);
    }

    public static int storeString(String text) {
        return memoryStorage.storeString(text);
    }

    public static int storeChars(char data[], int start, int end) {
        // The calling thread's own buffer is passed, so concurrent callers don't share one.
        return memoryStorage.storeChars(data, start, end, (byte[]) threadBuffer.get(), 0);
    }

    public static InputStream openTempInputStream(String name) {
        if (!isInited) {
            return null;
        }

        InputStream istream = null;
        try {
            //Return file input stream if we have one for that given file name only
            istream = new de.schlichtherle.io.FileInputStream(new de.schlichtherle.io.File(name, de.schlichtherle.io.ArchiveDetector.DEFAULT));

        } catch (FileNotFoundException e) {
            Log.error("Can't open temp file input: ", e);
            return null;
        }

        // Wrapped in a 64 KB buffer; a missing file, or a call before init, gives null instead.
        return new BufferedInputStream(istream, 64 * 1024);
    }

    /**
     * The folder for new documents: the memory card's root.
     */
    public static String getDefaultDirectory() {
        File dir = Environment.getExternalStorageDirectory();
        // Creates the storage root if absent, ignoring the result.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * The folder under the temp directory for documents taken out of zip archives.
     */
    public static String getZipExtractPath() {
        // Built from tempStoragePath, so it is only meaningful after init.
        return tempStoragePath + "/zip";
    }

    public static String getTempStoragePath() {
        return tempStoragePath;
    }

    public static char[] loadChars(int id) {
        return memoryStorage.loadChars(id, (byte[]) threadBuffer.get(), 0);
    }

    public static String loadString(int id) {
        return memoryStorage.loadString(id, (byte[]) threadBuffer.get(), 0);
    }

    /**
     * Looks in tempObjectsStore, then memoryIndexes, then the spill file. An id found nowhere, or
     * any exception, is logged and gives null.
     */
    public static Serializable loadObject(Integer id) {
        try {
            Serializable obj = (Serializable) tempObjectsStore.get(id);
            if (obj != null)
                return obj;
            Integer index = (Integer) memoryIndexes.get(id);
            if (index == null)
                return loadObjectSdcard(id);
            else
                return memoryStorage.loadObject(index.intValue());
        } catch (Exception e) {
            Log.error("Can't open temp file input: ", e);
            return null;
        }
    }

    private static Serializable loadObjectSdcard(Integer id) {
        FileInputStream fis = null;
        try {
            File file = (File) sdcardFiles.get(id);
            if (file == null) {
                // Thrown inside the try so that an unknown id is logged and returns null, just
                // like a read error.
                throw new IOException("loadObject: key=" + id + " not found in sdcard files");
            }

            fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis, IoSettings.BUFFER_SIZE);
            ObjectInputStream ois = new ObjectInputStream(bis);
            Serializable obj = (Serializable) ois.readObject();
            ois.close();
            bis.close();
            fis.close();
            return obj;
        } catch (Exception e) {
            Log.error("Can't open temp file input: ", e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Does nothing once initialized, so runDaemon only has an effect on the first call.
     */
    public static void initStorage(Context context, String prefix, boolean runDaemon) {
        if (!isInited) {
            initWithoutDaemonStorageCleaner(context, prefix);
            if (runDaemon) {
                runDaemonStorageCleaner();
            }
        }
    }

    private static void initWithoutDaemonStorageCleaner(Context context, String prefix) {
        if (isInited) {
            return;
        }
        intStorageBase = context.getFilesDir().getAbsolutePath();
        extStorageBase = Environment.getExternalStorageDirectory().getAbsolutePath();
        //pick on which storage to hold temp folder

        StatFs fsI = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Cast to long before multiplying so large volumes don't overflow int; for example,
        // 100,000 free blocks of 4,096 bytes gives 409,600,000 bytes.
        long intFreeSpace = (long) fsI.getAvailableBlocks() * fsI.getBlockSize();

        long extFreeSpace = 0;
        boolean extExists = isMediaMounted();
        if (extExists) {
            StatFs fsE = new StatFs(extStorageBase);
            extFreeSpace = (long) fsE.getAvailableBlocks() * fsE.getBlockSize();
        }

        // Internal storage wins whenever it has more than 100 MB free. External is used only when
        // internal doesn't have that much, external is mounted and it does. If neither has enough,
        // internal is used anyway.
        if (intFreeSpace > REQUIRED_TEMP_SPACE) {
            tempStoragePath = intStorageBase + "/temp";
        } else if (extExists && extFreeSpace > REQUIRED_TEMP_SPACE) {
            tempStoragePath = extStorageBase + HIDDEN_QUICKOFFICE_DIR + "/temp";
        } else {
            tempStoragePath = intStorageBase + "/temp";
        }

        File dir = new File(tempStoragePath);
        // Creates any missing parents so the spill and stream file writes can open files here.
        dir.mkdirs();
        dir.mkdir();

        StorageHelper.activityPrefix = prefix;
        // Set before the cleanup below, which does nothing while storage is not initialized.
        isInited = true;
        //Clean history of temp files on every application startup
        if ("qo".equals(prefix)) {
            cleanup();
        }
    }

    private static boolean isMediaMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Works like storeObject but keys by createKey's id and returns nothing, so loading it back
     * needs that same id. Once memoryStorageFull is set, it goes straight to disk.
     */
    public static void storeObjectInternal(Serializable obj) {
        if (memoryStorageFull) {
            storeObjectInternalSdcard(obj);
            return;
        }
        int id = createKey(obj).getId();
        int index = memoryStorage.storeObject(obj);
        // A refusal latches the flag and moves this object and later ones to disk.
        if (index == -1) {
            memoryStorageFull = true;
            storeObjectInternalSdcard(obj);
            return;
        } else {
            memoryIndexes.put(id, index);
            tempObjectsStore.remove(id);
            return;
        }
    }

    /**
     * A failure here is only logged and latched; nothing tells the caller the object wasn't
     * stored.
     */
    private static void storeObjectInternalSdcard(Serializable obj) {
        if (sdcardStorageFull) {
            return;
        }
        int id = createKey(obj).getId();
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            file = new File(tempStoragePath + "/" + id);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos, IoSettings.BUFFER_SIZE);
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            bos.close();
            fos.close();
            sdcardFiles.put(id, file);
            // As in storeObject, this stops an older in-memory copy from shadowing the new file on
            // load.
            memoryIndexes.remove(id);
            tempObjectsStore.remove(id);
        } catch (IOException e) {
            Log.error(CAN_T_STORE_TEMP_FILE_OUTPUT, e);
            Log.error("Failed obj = " + obj);
            sdcardStorageFull = true;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static void runDaemonStorageCleaner() {
        storageThread.start();
    }

    /**
     * Reads the int that storePid wrote for this prefix, then deletes the file, so each pid can be
     * read only once. It returns -1 before init, when the file is absent, or on a read error.
     */
    public static int readPid(String prefix) {
        if (!isInited) {
            return -1;
        }
        int res = -1;
        File pidFile = new File(intStorageBase + "/" + prefix + ".pid");
        if (!pidFile.exists()) {
            return -1;
        }
        {
            DataInputStream is = null;
            try {
                is = new DataInputStream(new FileInputStream(pidFile));
                res = is.readInt();
            } catch (Exception e) {
                res = -1;
                Log.error("Can't load pid file:", e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Deleted even when the read failed.
        pidFile.delete();
        return res;
    }

    /**
     * Writes this process's id as a 4-byte int to filesDir/prefix.pid, replacing any earlier file.
     */
    public static void storePid() {
        if (!isInited) {
            return;
        }
        int pid = android.os.Process.myPid();
        File pidFile = new File(intStorageBase + "/" + activityPrefix + ".pid");
        {
            DataOutputStream os = null;
            try {
                os = new DataOutputStream(new FileOutputStream(pidFile));
                os.writeInt(pid);
            } catch (Exception e) {
                Log.error("Can't store pid file:", e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Deletes everything inside dir, depth first, and keeps dir itself. Delete results are ignored
     * and it always returns true; a null or non-folder argument does nothing.
     */
    private static boolean emptyDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0, m = files.length; i < m; i++) {
                    File file = files[i];
                    // Emptied first, because deleting a non-empty folder fails.
                    if (file.isDirectory()) {
                        emptyDir(file);
                    }
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * Empties both possible temp folders, whichever one init chose, and then forgets every memory
     * and file entry. tempObjectsStore and uniKey are left as they are.
     */
    public static void cleanup() {
        if (!isInited) {
            return;
        }
        File dir = new File(intStorageBase + "/temp");
        emptyDir(dir);
        dir = new File(extStorageBase + HIDDEN_QUICKOFFICE_DIR + "/temp");
        emptyDir(dir);
        // Reset before the tables are cleared, so no stale index outlives the data it pointed to.
        memoryStorage.reset();
        memoryIndexes.clear();
        // Both stores are empty again, so later stores try them again.
        memoryStorageFull = false;
        sdcardStorageFull = false;
        sdcardFiles.clear();
        // Stream temp file names start again from 0.
        tempFileNumber = 0;
    }
}
