/*
 * Tests whether the current local hour lies in an hour window, and formats an elapsed millisecond
 * span as seconds.
 */
package com.renriren.king.utils;

import android.text.format.Time;

import com.renriren.king.log.AppLogger;

public class TimeUtils {

    public static boolean isInTimeRange(int startTime, int endTime) {
        // A 0-to-0 window counts as unset and is always false.
        if(startTime == 0 && endTime == 0){
            return false;
        }
        Time now = new Time();
        now.set(System.currentTimeMillis());
        int currentHour = now.hour;
        AppLogger.debug("TimeUtil", "startTime = " + startTime + ", endTime = " + endTime + ", now = " + currentHour);
        // Start is inclusive and end exclusive. When start > end the window wraps past midnight:
        // 22 to 6 holds at hours 23 and 5 but not at 6. Equal non-zero bounds never match.
        if (startTime > endTime) {
            // 跨天
            if (currentHour >= startTime || currentHour < endTime) {
                return true;
            }
        } else {
            if (currentHour >= startTime && currentHour < endTime) {
                return true;
            }
        }
        return false;
    }

    public static String formatElapsedSinceNow(long pStart) {
        return formatElapsed(pStart, System.currentTimeMillis());
    }

    public static String formatElapsed(long pStart, long pEnd) {
        long elapsed = pEnd - pStart;
        // Integer division truncates to tenths of a second. 12345 ms becomes 123, shown as "12",
        // and 3456 ms becomes 34, shown as "3.4".
        long result = elapsed / 100;
        if (result >= 50) {
            return String.valueOf(result / 10);
        } else {
            return String.format("%.1f", result / 10.0);
        }
    }
}
