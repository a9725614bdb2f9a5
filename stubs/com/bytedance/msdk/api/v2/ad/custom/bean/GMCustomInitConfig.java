// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): the dashboard's app id for a custom ADN.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
    private final String appId;

    public GMCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
