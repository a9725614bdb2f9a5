/*
 * Treats a click as fast when it comes under 400 ms after the previous isFastClick call anywhere
 * in the process; every call moves the reference time. Calls at t, t+300 and t+600 ms are judged
 * not fast, fast, fast.
 */
package com.renriren.king.utils;

public class ThrottleUtils {
    private static long lastTimeMs;
    private static int minIntervalMs = 400;

    public static boolean isNotFastClick() {
        return !isFastClick();
    }

    public static boolean isFastClick() {
        long currentTimeMs = System.currentTimeMillis();
        if (Math.abs(currentTimeMs - lastTimeMs) < minIntervalMs) {
            lastTimeMs = currentTimeMs;
            return true;
        }

        lastTimeMs = currentTimeMs;
        return false;
    }
}
