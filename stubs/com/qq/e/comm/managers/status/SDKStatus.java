// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): reports the SDK version.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    /**
     * A fixed string in this stub; the real SDK reports its own version.
     */
    public static String getIntegrationSDKVersion() {
        return "1.0.0-standin";
    }
}
