/*
 * Keeps document paths in a private preferences file as one newline-joined string, newest first.
 * The list is loaded on first use by paths() or by register, and each add or remove rewrites the
 * whole string. Adding a path already present moves it to the front instead of duplicating it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The index of recent documents: their paths, newest first, kept in the app's preferences.
 */
public class MediaIndex {
    private static final MediaIndex INSTANCE = new MediaIndex();
    private ArrayList<String> paths;

    public static MediaIndex getInstance() {
        return INSTANCE;
    }

    /** Reads the index kept for this app. */
    public synchronized void register(Context context) {
        String kept = prefs(context).getString("paths", "");
        // An empty string is checked first because splitting it would give one empty path; the
        // ArrayList copy is needed because the fixed-size Arrays.asList list rejects add and
        // remove.
        paths = new ArrayList<>(kept.length() == 0 ? Arrays.<String>asList() : Arrays.asList(kept.split("\n")));
    }

    public synchronized void addToIndex(String path, Context context) {
        paths(context).remove(path);
        paths.add(0, path);
        save(context);
    }

    public void addPath(String path, Context context) {
        addToIndex(path, context);
    }

    /** Returns whether the path was in the index. */
    public synchronized boolean removeFromIndex(String path, Context context) {
        boolean removed = paths(context).remove(path);
        save(context);
        return removed;
    }

    private ArrayList<String> paths(Context context) {
        if (paths == null) {
            register(context);
        }
        return paths;
    }

    private void save(Context context) {
        // commit writes before returning; an empty list is saved as "", which register reads back
        // as an empty list.
        prefs(context).edit().putString("paths", String.join("\n", paths)).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MediaIndex", Context.MODE_PRIVATE);
    }
}
