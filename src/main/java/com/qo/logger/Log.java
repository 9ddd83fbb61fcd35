package com.qo.logger;

/**
 * The program's logger: writes its messages to the Android log under one tag.
 */
public class Log {
    private static final String TAG = "QO";

    public static void debug(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void error(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        android.util.Log.e(TAG, message, t);
    }

    public static void error(Throwable t) {
        android.util.Log.e(TAG, String.valueOf(t), t);
    }

    public static void log(Throwable t) {
        android.util.Log.w(TAG, String.valueOf(t), t);
    }
}
