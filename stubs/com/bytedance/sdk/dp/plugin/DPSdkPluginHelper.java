// Stand-in for the ByteDance DP content SDK (not served by any registry): ids and names of the content plugin. The config name
// is the app's settings file "SDK_Setting_<appId>.json"; the app id (also the site id) is taken from that name.
package com.bytedance.sdk.dp.plugin;

import android.content.Context;

public class DPSdkPluginHelper {
    public static String sInitAppId;
    public static String sInitSiteId;

    public static void initId(Context context, String configName) {
        String id = configName.replaceAll("^SDK_Setting_|\\.json$", "");
        sInitAppId = id;
        sInitSiteId = id;
    }

    public static void initPluginInfo(Context context) {
    }

    public static String getPackageName() {
        return "com.bytedance.sdk.dp";
    }

    public static String getMetaDataName() {
        return "com.bytedance.sdk.dp.plugin_info";
    }
}
