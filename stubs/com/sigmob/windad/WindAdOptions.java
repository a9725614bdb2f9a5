// Stand-in for the Sigmob SDK (not served by any registry): the app id and key given to WindAds.startWithOptions.
package com.sigmob.windad;

public class WindAdOptions {

    private final String appId;
    private final String appKey;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
