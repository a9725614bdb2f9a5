// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): the app's GroMore settings.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            // The placeholder creatives show no app name.
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}
