// Stand-in for the Sigmob SDK (not served by any registry): an interstitial; show covers the activity with a
// placeholder that reports click and, when closed, play end and close.
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.StandIn;
import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindInterstitialAd {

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
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandIn.blank(id)) {
                listener.onInterstitialAdLoadError(new WindAdError("empty placement id"), id);
                return;
            }
            ready = true;
            listener.onInterstitialAdPreLoadSuccess(id);
            listener.onInterstitialAdLoadSuccess(id);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        Activity a = activity != null ? activity : this.activity;
        if (!ready || a == null) {
            if (listener != null) {
                listener.onInterstitialAdPlayError(new WindAdError("no ad ready or no activity"), id);
            }
            return;
        }
        ready = false;
        StandIn.showFull(a, "Sigmob ad " + id, () -> listener.onInterstitialAdClicked(id), () -> {
            listener.onInterstitialAdPlayEnd(id);
            listener.onInterstitialAdClosed(id);
        });
        StandIn.post(() -> listener.onInterstitialAdPlayStart(id));
    }

    public void destroy() {
        ready = false;
    }
}
