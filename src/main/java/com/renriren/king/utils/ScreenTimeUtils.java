/*
 * Stores time values in SharedPreferences through SPUtils. Screen-off, lock-screen, lock-to-unlock
 * and exit-dialog times go in the "system_data" store, and reward dialog show times per style go
 * in "reward_dialog". Every getter returns 0 when nothing was stored.
 */
package com.renriren.king.utils;

import com.blankj.utilcode.util.SPUtils;

public class ScreenTimeUtils {

    public static void setLastScreenOffTime(long lastScreenOffTime) {
        SPUtils.getInstance("system_data").put("last_screen_off_time", lastScreenOffTime);
    }

    public static long getLastLockScreenTime() {
        return SPUtils.getInstance("system_data").getLong("last_lock_screen_time", 0L);
    }

    public static void setLastLockScreenTime(long lastLockScreenTime) {
        SPUtils.getInstance("system_data").put("last_lock_screen_time", lastLockScreenTime);
    }

    public static long getLastLockScreenToUnlockTime() {
        return SPUtils.getInstance("system_data").getLong("last_lock_screen_to_unlock_screen_time", 0L);
    }

    public static void setLastLockScreenToUnlockTime(long lastLockScreenToUnlockTime) {
        SPUtils.getInstance("system_data").put("last_lock_screen_to_unlock_screen_time", lastLockScreenToUnlockTime);
    }

    /**
     * The style is appended to the key, so style 2 uses "last_reward_dialog_show_time_2" and each
     * style keeps its own time.
     */
    public static long getRewardDialogShowTime(int style) {
        return SPUtils.getInstance("reward_dialog").getLong("last_reward_dialog_show_time_" + style, 0L);
    }

    public static void setRewardDialogShowTime(int style, long time) {
        SPUtils.getInstance("reward_dialog").put("last_reward_dialog_show_time_" + style, time);
    }

    public static long getLastExitDialogTime() {
        return SPUtils.getInstance("system_data").getLong("last_show_exit_dialog_time", 0L);
    }

    public static void setLastExitDialogTime(long time) {
        SPUtils.getInstance("system_data").put("last_show_exit_dialog_time", time);
    }
}
