// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): SDK version.
package com.bytedance.msdk.api;

public class TTMediationAdSdk {
    public static String getSdkVersion() {
        // A fixed string here, unlike the SDK, which reports its own build version.
        return "1.0.0-standin";
    }
}
