// Stand-in for the ByteDance DP content SDK (not served by any registry): logging (debug lines only when DEBUG is set).
package com.bytedance.sdk.dp.utils;

import android.util.Log;

public class LG {
    public static boolean DEBUG;

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void d(String message) {
        d("DPSdk", message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
