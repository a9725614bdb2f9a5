// Stand-in for the Kuaishou ad SDK (not served by any registry): the SDK entry; init accepts the config, and
// getLoadManager gives the loader of every ad kind.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
    }

    public static String getSDKVersion() {
        // Fixed value, unlike the Kuaishou SDK, which reports its own version.
        return "1.0.0-standin";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
