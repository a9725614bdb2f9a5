package com.renriren.king.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's switches. The user's consent (agreement to the licence and privacy terms) is one
 * stored flag: nothing that uses the network or collects data runs before it is set.
 */
public class AppConfig {

    /**
     * The H5 game page MainActivity loads.
     */
    public static String gameUrl = "https://h5.example/idiom-frontend_cynr/index.html";

    /**
     * App-store review mode: no splash ad, update check or audio; the H5 review page is shown.
     */
    public static boolean reviewMode = false;

    /**
     * Set while a splash is on screen, so the hot-start splash is not opened over it.
     */
    public static boolean splashShown = false;

    /**
     * testMode and debugMode are plain fields and nothing here persists them.
     */
    public static boolean testMode = false;

    public static boolean debugMode = false;

    /**
     * False on a fresh install or after the app data is cleared.
     */
    public static boolean isAuthorized() {
        return SPUtils.getInstance().getBoolean("isAuthorized", false);
    }

    public static void setAuthorized(boolean authorized) {
        // The third argument commits at once, so the flag is on disk before the SDKs start.
        SPUtils.getInstance().put("isAuthorized", authorized, true);
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
