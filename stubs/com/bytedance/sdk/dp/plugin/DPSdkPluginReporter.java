// Stand-in for the ByteDance DP content SDK (not served by any registry): plugin registration events (logged only).
package com.bytedance.sdk.dp.plugin;

import com.bytedance.sdk.dp.utils.LG;

public class DPSdkPluginReporter {
    private static final DPSdkPluginReporter INSTANCE = new DPSdkPluginReporter();

    public static DPSdkPluginReporter getInstance() {
        return INSTANCE;
    }

    public void logEventRegisterStart(boolean installed, String pluginVersion) {
        LG.d("DPSdkPluginReporter", "register start, installed = " + installed + ", version " + pluginVersion);
    }

    public void logEventRegisterFinish(boolean installed, String pluginVersion, int success, int errorCode,
                                       String loadedVersion, long duration) {
        LG.d("DPSdkPluginReporter", "register finish, success = " + success + ", code = " + errorCode
                + ", version " + loadedVersion + ", " + duration + " ms");
    }
}
