// Stand-in for the Sigmob SDK (not served by any registry): an interstitial; show covers the activity with a
// placeholder that reports click and, when closed, play end and close.
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import standin.AdCreative;

import java.util.Map;

public class WindInterstitialAd {

    private static final int COLOUR = 0xFFF57C00;

    private final Activity activity;
    private final String id;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.activity = activity;
        this.id = request.placementId;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdCreative.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdCreative.blank(id)) {
                listener.onInterstitialAdLoadError(new WindAdError("empty placement id"), id);
                return;
            }
            ready = true;
            listener.onInterstitialAdPreLoadSuccess(id);
            listener.onInterstitialAdLoadSuccess(id);
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        Activity host = activity != null ? activity : this.activity;
        if (!ready || host == null) {
            if (listener != null) {
                listener.onInterstitialAdPlayError(new WindAdError("no ad ready or no activity"), id);
            }
            return;
        }
        ready = false;
        AdCreative.showFull(host, COLOUR, "Sigmob ad " + id, "X", () -> listener.onInterstitialAdClicked(id), () -> {
            listener.onInterstitialAdPlayEnd(id);
            listener.onInterstitialAdClosed(id);
        });
        AdCreative.post(() -> listener.onInterstitialAdPlayStart(id), 0);
    }

    public void destroy() {
        ready = false;
    }
}
