package com.vallaria.ad.confusion;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the TouTiao (Pangle) SDK once and hands out its manager and loaders.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static TTAdNative create(Context context) {
        return get().createAdNative(context);
    }

    /**
     * True once init was called, whatever the SDK answered.
     */
    public static boolean hasInit() {
        return sInit;
    }

    /**
     * Asks the SDK every time; can be false while hasInit is true.
     */
    public static boolean isInitSuccess() {
        return TTAdSdk.isInitSuccess();
    }

    public static void init(Context context, String appId, TTAdSdk.InitCallback callback) {
        // Set before the SDK call, so hasInit is true even if TTAdSdk.init throws; a second call
        // runs the SDK init again.
        sInit = true;
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build(), callback);
    }
}
