// Stand-in for the Baidu Mobads SDK (not served by any registry): SDK configuration; the placeholder creatives need
// no app id, so init() has nothing to start.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    /**
     * Empty, unlike Baidu's, which starts the SDK.
     */
    public void init() {
    }

    public static class Builder {

        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
