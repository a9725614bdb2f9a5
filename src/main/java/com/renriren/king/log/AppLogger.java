/*
 * Wraps android.util.Log: info and log both write at info level, error at error level. The debug
 * and print overloads write only while debugEnabled is true.
 */
package com.renriren.king.log;

import android.util.Log;

import com.renriren.king.utils.DebugLogUtils;

/**
 * The app's logger. debug lines show only when the system property debug.idiom.log.enabled is 1.
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    /**
     * This is read once when the class loads; it is public and non-final, so code can switch debug
     * output at run time.
     */
    public static boolean debugEnabled = DebugLogUtils.isLogEnabled();

    public static void info(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log rejects a null msg.
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    /**
     * Same as debug(msg), under the default tag.
     */
    public static void print(String msg) {
        debug(TAG, msg);
    }
}
