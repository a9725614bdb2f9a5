/*
 * Wraps receiver registration and removal so that exceptions are logged instead of thrown, such as
 * removing a receiver that was never registered; callers get no signal of failure.
 */
package com.renriren.king.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.renriren.king.log.AppLogger;

public class ReceiverUtils {

    private static final String tag = ReceiverUtils.class.getSimpleName();

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            AppLogger.log(tag, "unregisterReceiver Exception: " + e);
        }
    }

    /**
     * Registered with no permission or handler, so broadcasts are delivered on the main thread.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            AppLogger.log(tag, "registerReceiver Exception: " + e);
        }
    }


}
