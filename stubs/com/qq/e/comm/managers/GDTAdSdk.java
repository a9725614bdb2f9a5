// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): SDK entry; init only records the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /** App id of the last init, null before any. */
    static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }
}
