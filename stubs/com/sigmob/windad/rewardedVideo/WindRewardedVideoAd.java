// Stand-in for the Sigmob SDK (not served by any registry): a rewarded video; show covers the activity with a
// placeholder that reports click and, when closed, play end and a completed close.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.StandIn;
import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindRewardedVideoAd {

    private final Activity activity;
    private final String id;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.activity = activity;
        this.id = request.placementId;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandIn.blank(id)) {
                listener.onVideoAdLoadError(new WindAdError("empty placement id"), id);
                return;
            }
            ready = true;
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        Activity a = activity != null ? activity : this.activity;
        if (!ready || a == null) {
            if (listener != null) {
                listener.onVideoAdPlayError(new WindAdError("no ad ready or no activity"), id);
            }
            return;
        }
        ready = false;
        StandIn.showFull(a, "Sigmob ad " + id, () -> listener.onVideoAdClicked(id), () -> {
            listener.onVideoAdPlayEnd(id);
            listener.onVideoAdClosed(new WindRewardInfo(true), id);
        });
        StandIn.post(() -> listener.onVideoAdPlayStart(id));
    }

    public void destroy() {
        ready = false;
    }
}
