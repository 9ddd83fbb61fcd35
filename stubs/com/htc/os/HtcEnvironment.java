package com.htc.os;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the phone maker's additions to android.os.Environment, which no registry serves:
 * which storages the device has, and where its phone storage is.
 */
public class HtcEnvironment {
    /** The phone storage (eMMC) of the maker's devices. */
    private static final File PHONE_STORAGE = new File("/mnt/emmc");

    /** Bit 1: a mounted memory card; bit 2: phone storage. */
    public static int getSupportedStorages() {
        int storages = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storages |= 1;
        }
        if (PHONE_STORAGE.isDirectory()) {
            storages |= 2;
        }
        return storages;
    }

    public static File getPhoneStorageDirectory() {
        return PHONE_STORAGE;
    }
}
