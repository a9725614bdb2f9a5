// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): the manager TTAdSdk hands out; makes
// the TTAdNative loaders. Asks for no permission here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public String getSDKVersion() {
        // Fixed value, unlike the Pangle SDK, which reports its own version.
        return "1.0.0-standin";
    }
}
