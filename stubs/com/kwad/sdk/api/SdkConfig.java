// Stand-in for the Kuaishou ad SDK (not served by any registry): the init settings, built by SdkConfig.Builder.
package com.kwad.sdk.api;

public class SdkConfig {
    private SdkConfig() {
    }

    /**
     * This stub drops every setting, unlike the real SDK.
     */
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
