// Stand-in for the ByteDance DP content SDK (not served by any registry): the entry point; it hands on to the plugin host
// DPSdkPlugin (the project's own class in com.bytedance.sdk.dp.plugin).
package com.bytedance.sdk.dp;

import android.content.Context;

import com.bytedance.sdk.dp.plugin.DPSdkPlugin;

public class DPSdk {
    public static void init(Context context, String configName, DPSdkConfig config) {
        DPSdkPlugin.INSTANCE.initDp(context, configName, config);
    }

    public static boolean isInitSuccess() {
        return DPSdkPlugin.INSTANCE.isInitSuccess();
    }
}
