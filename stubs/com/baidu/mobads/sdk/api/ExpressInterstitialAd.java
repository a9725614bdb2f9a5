// Stand-in for the Baidu Mobads SDK (not served by any registry): interstitial; load readies a placeholder,
// show covers the activity with it.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.AdCreative;

public class ExpressInterstitialAd {
    private static final int COLOUR = 0xFF2F6FDE;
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
        AdCreative.post(() -> {
            if (AdCreative.blank(placeId)) {
                listener.onAdFailed(1, "empty placement id");
                return;
            }
            ready = true;
            listener.onADLoaded();
            // Here the video counts as downloaded right after every successful load, whereas the
            // Baidu SDK reports this only once the video has downloaded.
            listener.onVideoDownloadSuccess();
        }, 0);
    }

    public String getECPMLevel() {
        return AdCreative.blank(placeId) ? "0" : String.valueOf(AdCreative.price(placeId));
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
        AdCreative.showFull(activity, COLOUR, "Baidu interstitial ad " + placeId, "×", listener::onAdClick,
                listener::onAdClose);
        listener.onADExposed();
    }
}
