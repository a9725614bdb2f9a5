// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): initialisation, which succeeds at once for any non-blank app id.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.text.TextUtils;

public class GMMediationAdSdk {
    private static boolean sInitSuccess;

    public static void initialize(Context context, GMAdConfig config) {
        sInitSuccess = context != null && config != null && !TextUtils.isEmpty(config.getAppId());
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }
}
