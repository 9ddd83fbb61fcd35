/*
 * Exercises StorageHelper and MemoryStorage under Robolectric. It covers round trips of objects,
 * strings, chars, temp-file streams, private files and the process id, and the removal of a
 * leftover temp file when storage is set up again. It also checks that an object stored again
 * after the memory store is full loads the newer copy, and that chars staged at a buffer offset
 * load back. The last checks are the -1 length of an unknown index, and failed stores with null
 * loads when MemoryFile cannot be created.
 */
package com.qo.android.filesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.MemoryFile;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.MemoryStorage;
import unnamed.StorageKey;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {
    private Context context;

    /** Storage is set up once a process: each test starts it again in its own files folder. */
    @Before
    public void initStorage() {
        context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(StorageHelper.class, "isInited", false);
        StorageHelper.initStorage(context, "qo", false);
    }

    @Test
    public void keepsObjectsStringsCharsFilesAndThePid() throws Exception {
        ArrayList<String> object = new ArrayList<>(Arrays.asList("a", "b"));
        StorageKey key = StorageHelper.storeObject(object);
        // storeObject hands back a StorageKey, and loading goes by its int id. The result is
        // compared by equality, so a copy that equals the list passes.
        assertEquals(object, StorageHelper.loadObject(key.getId()));
        assertEquals("text", StorageHelper.loadString(StorageHelper.storeString("text")));
        char[] chars = "chars".toCharArray();
        // Offset 0 and the full length are passed, so the whole array must come back.
        assertArrayEquals(chars, StorageHelper.loadChars(StorageHelper.storeChars(chars, 0, chars.length)));

        String temp = StorageHelper.storeStreamToTempFile(new ByteArrayInputStream("data".getBytes()));
        try (InputStream in = StorageHelper.openTempInputStream(temp)) {
            assertEquals("data", new String(in.readAllBytes()));
        }
        StorageHelper.writeObjectToFile("history", context, object);
        assertEquals(object, StorageHelper.readObjectFromFile("history", context));
        StorageHelper.storePid();
        // The pid is read back under the same name, "qo", that initStorage was given.
        assertEquals(Process.myPid(), StorageHelper.readPid("qo"));
    }

    @Test
    public void startupCleansTheLastRunsTempFiles() throws IOException {
        File left = new File(StorageHelper.getTempStoragePath(), "left");
        left.createNewFile();
        // Setting storage up again is what must delete the file just created in the temp folder.
        ReflectionHelpers.setStaticField(StorageHelper.class, "isInited", false);
        StorageHelper.initStorage(context, "qo", false);
        assertFalse(left.exists());
    }

    @Test
    public void anObjectStoredAgainOnDiskOnceMemoryIsFullLoadsTheNewCopy() {
        StorageKey key = StorageHelper.storeObject("old");
        // storeObjectInternal keys by the object's hash, as the load by "Aa".hashCode() below
        // shows. "Aa" gives 65*31+97 = 2112, and "BB" gives 66*31+66 = 2112, so both land on the
        // same key.
        StorageHelper.storeObjectInternal("Aa");
        // A block as large as the whole memory store fills it.
        MemoryStorage.getInstance().storeBytes(new byte[52428800], 0, 52428800);
        // With memory full, this store under the old key has to go to disk. The load below must
        // return "new" rather than the "old" still held in memory.
        StorageHelper.storeObject("new", key);
        StorageHelper.storeObjectInternal("BB"); // the same hash as "Aa"
        assertEquals("new", StorageHelper.loadObject(key.getId()));
        // The later "BB" replaces "Aa" under the shared hash 2112, so the key is the hash alone.
        assertEquals("BB", StorageHelper.loadObject("Aa".hashCode()));
        StorageHelper.cleanup();
    }

    @Test
    public void charsStoredFromAnOffsetInTheBufferLoadBack() {
        char[] chars = "chars".toCharArray();
        // The chars are staged at offset 4 of one 64-byte scratch buffer and read back through a
        // different buffer at offset 0. Only the returned index links the store to the load.
        int index = MemoryStorage.getInstance().storeChars(chars, 0, chars.length, new byte[64], 4);
        assertArrayEquals(chars, MemoryStorage.getInstance().loadChars(index, new byte[64], 0));
    }

    @Test
    public void anUnknownIndexHasLengthMinusOne() {
        // An index that was never handed out reports length -1 instead of throwing.
        assertEquals(-1, MemoryStorage.getInstance().getLength(99999));
    }

    @Implements(MemoryFile.class)
    public static class ShadowMissingMemoryFile {
        @Implementation
        protected void __constructor__(String name, int length) throws IOException {
            throw new IOException("no memory file");
        }
    }

    @Test
    @Config(shadows = ShadowMissingMemoryFile.class)
    public void withoutAMemoryFileStoresFailAndLoadsGiveNull() throws Exception {
        // A new MemoryStorage is built through its declared no-argument constructor, made
        // accessible by reflection. That way it is created while the failing shadow is active,
        // unlike the instance from getInstance.
        Constructor<MemoryStorage> constructor = MemoryStorage.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        MemoryStorage storage = constructor.newInstance();
        // -1 from storeObject signals the failed store, and loadObject then gives null.
        assertEquals(-1, storage.storeObject("x"));
        assertNull(storage.loadObject(1));
    }
}
