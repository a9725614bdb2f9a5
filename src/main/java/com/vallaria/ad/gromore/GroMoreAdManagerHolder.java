package com.vallaria.ad.gromore;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Initialises GroMore; sInit tells whether the last init succeeded.
 */
public class GroMoreAdManagerHolder {

    public static boolean sInit;

    /**
     * The channel and sub-channel are accepted for the caller's sake; the GroMore config carries
     * only the app id and name.
     */
    public static void init(Context context, String appId, String appName, String channel, String subChannel) {
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .build());
        // Records isInitSuccess as it reads right after initialize returns; each later init call
        // overwrites it.
        sInit = GMMediationAdSdk.isInitSuccess();
    }
}
