// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): SDK entry; the placeholder creatives
// need no app id, so init has nothing to start.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
