// Stand-in for the Baidu Mobads SDK (not served by any registry): SDK configuration; init() records the app id.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    /** App id of the last init(), null before any. */
    static String sAppsid;
    private final String appsid;

    private BDAdConfig(String appsid) {
        this.appsid = appsid;
    }

    public void init() {
        sAppsid = appsid;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
