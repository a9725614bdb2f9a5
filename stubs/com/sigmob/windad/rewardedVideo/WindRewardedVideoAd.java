// Stand-in for the Sigmob SDK (not served by any registry): a rewarded video; show covers the activity with a
// placeholder that reports click and, when closed, play end and a completed close.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import standin.AdCreative;

import java.util.Map;

public class WindRewardedVideoAd {

    private static final int COLOUR = 0xFFF57C00;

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
        AdCreative.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdCreative.blank(id)) {
                listener.onVideoAdLoadError(new WindAdError("empty placement id"), id);
                return;
            }
            ready = true;
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        Activity host = activity != null ? activity : this.activity;
        if (!ready || host == null) {
            if (listener != null) {
                listener.onVideoAdPlayError(new WindAdError("no ad ready or no activity"), id);
            }
            return;
        }
        ready = false;
        AdCreative.showFull(host, COLOUR, "Sigmob ad " + id, "X", () -> listener.onVideoAdClicked(id), () -> {
            listener.onVideoAdPlayEnd(id);
            // Every close reports a completed view, unlike the real SDK, where the reward info
            // tells whether the video was watched to the end.
            listener.onVideoAdClosed(new WindRewardInfo(true), id);
        });
        AdCreative.post(() -> listener.onVideoAdPlayStart(id), 0);
    }

    public void destroy() {
        ready = false;
    }
}
