// Stand-in for the Sigmob SDK (not served by any registry): the app id and key given to WindAds.startWithOptions.
package com.sigmob.windad;

public class WindAdOptions {

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        // The stand-in serves placeholders, so it needs no app credentials.
    }
}
