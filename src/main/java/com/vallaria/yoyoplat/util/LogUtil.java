/*
 * Each method passes to android.util.Log. The e lines are written whatever
 * PropertyUtils.isLogEnabled() returns, and the overloads without a tag use TAG.
 */
package com.vallaria.yoyoplat.util;

import android.util.Log;

/**
 * The ad library's logger. d and i lines show only when PropertyUtils.isLogEnabled().
 */
public class LogUtil {
    private static final String TAG = "YoYoAd";

    public static void d(String tag, String msg) {
        if (PropertyUtils.isLogEnabled()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (PropertyUtils.isLogEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
