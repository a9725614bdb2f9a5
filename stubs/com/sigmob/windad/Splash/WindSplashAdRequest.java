// Stand-in for the Sigmob SDK (not served by any registry): the splash request (placement id and options).
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {

    final String placementId;
    boolean disableAutoHideAd;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    /** When true the splash stays on screen after it closes; the app removes it. */
    public void setDisableAutoHideAd(boolean disable) {
        this.disableAutoHideAd = disable;
    }

    public void setFetchDelay(int seconds) {
        // The stand-in answers at once, so there is no fetch timeout.
    }
}
