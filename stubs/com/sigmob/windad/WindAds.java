// Stand-in for the Sigmob SDK (not served by any registry): the SDK entry point; start always succeeds.
package com.sigmob.windad;

import android.app.Application;

public class WindAds {

    private static final WindAds INSTANCE = new WindAds();
    private boolean init;

    /**
     * A fixed string in this stub; the real SDK returns its version.
     */
    public static String getVersion() {
        return "1.0.0-standin";
    }

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
        // The placeholder creatives are the same for every audience.
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        // The placeholder creatives are never personalised.
    }

    public boolean isInit() {
        return init;
    }

    public boolean startWithOptions(Application application, WindAdOptions options) {
        init = true;
        return true;
    }
}
