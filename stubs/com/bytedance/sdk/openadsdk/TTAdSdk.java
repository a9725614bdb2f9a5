// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): SDK entry; init answers on the main
// looper, success unless the app id is blank.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdCreative;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean sInitSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        AdCreative.post(() -> {
            sInitSuccess = !AdCreative.blank(config.appId);
            if (sInitSuccess) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        }, 0);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }
}
