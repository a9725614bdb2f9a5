// Stand-in for the Umeng common SDK (not served by any registry): records that init ran and with which key and channel.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static volatile String sInit;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sInit = appKey + "/" + channel;
    }

    /**
     * Ignored in this stub; the real SDK switches its log output.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    /** "appKey/channel" once init ran, else null. */
    public static String getInit() {
        return sInit;
    }
}
