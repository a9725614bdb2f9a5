// Stand-in for the Sogou keep-alive daemon (not served by any registry): does nothing but record that init ran.
package com.sogou.daemon;

import android.content.Context;

public class DaemonManager {
    private static volatile boolean sInitialized;

    public static void init(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
