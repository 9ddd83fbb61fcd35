/*
 * Opens the application's private preferences file named by PREFERENCES through a Context, either
 * directly or through a manager object that reads string settings from it.
 */
package com.qo.android.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The file manager screen type; it keeps the application's settings, which every screen reads through it.
 */
public class QuickofficeFileManager extends Activity {
    private static final String PREFERENCES = "quickoffice";
    private SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static QuickofficeFileManager getManager(Context context) {
        // The manager is built with new rather than started as a screen, so preferences is the
        // only state set on it, and getString depends on that.
        QuickofficeFileManager manager = new QuickofficeFileManager();
        manager.preferences = getPreferences(context);
        return manager;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
