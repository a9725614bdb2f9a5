// Stand-in for the Kuaishou ad SDK (not served by any registry): reward video; show covers the activity with a
// placeholder (once), whose "×" completes the play: reward verify, then dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdCreative;

public class KsRewardVideoAd {
    private static final int COLOUR = 0xFFFF5000;
    private final long posId;
    private boolean enable = true;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return enable;
    }

    public int getECPM() {
        return AdCreative.price(posId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener current = listener;
        if (!enable || activity == null || activity.isFinishing()) {
            current.onVideoPlayError(1, 0);
            return;
        }
        AdCreative.showFull(activity, COLOUR, "KS reward video ad " + posId, "×", () -> current.onAdClicked(), () -> {
            current.onRewardVerify();
            current.onPageDismiss();
        });
        enable = false;
        current.onVideoPlayStart();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();
    }
}
