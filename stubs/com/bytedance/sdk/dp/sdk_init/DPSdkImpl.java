// Stand-in for the ByteDance DP content SDK (not served by any registry): the SDK implementation inside the content plugin;
// init records the app id and reports success through the config's listener.
package com.bytedance.sdk.dp.sdk_init;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPSdk;
import com.bytedance.sdk.dp.plugin.DPSdkPluginHelper;

public class DPSdkImpl implements IDPSdk {
    private static final DPSdkImpl INSTANCE = new DPSdkImpl();
    private String appId;

    public static IDPSdk getInstance() {
        return INSTANCE;
    }

    @Override
    public void initDp(Context context, String configName, DPSdkConfig config) {
        appId = DPSdkPluginHelper.sInitAppId;
        if (config != null && config.getInitListener() != null) {
            config.getInitListener().onInitComplete(true);
        }
    }

    @Override
    public boolean isInitSuccess() {
        return appId != null;
    }
}
