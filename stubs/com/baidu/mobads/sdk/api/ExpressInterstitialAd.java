// Stand-in for the Baidu Mobads SDK (not served by any registry): interstitial; load readies a placeholder,
// show covers the activity with it.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd {
    private final String placeId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(() -> {
            if (Placeholder.blank(placeId)) {
                listener.onAdFailed(1, "empty placement id");
                return;
            }
            ready = true;
            listener.onADLoaded();
            listener.onVideoDownloadSuccess();
        }, 0);
    }

    public String getECPMLevel() {
        return Placeholder.ecpm(placeId);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        if (activity == null) {
            listener.onADExposureFailed();
            return;
        }
        ready = false;
        Placeholder.showFull(activity, "Baidu interstitial ad " + placeId, listener::onAdClick, listener::onAdClose);
        listener.onADExposed();
    }
}
