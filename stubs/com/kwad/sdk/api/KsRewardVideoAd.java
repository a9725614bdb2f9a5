// Stand-in for the Kuaishou ad SDK (not served by any registry): reward video; show covers the activity with a
// placeholder (once), whose "×" completes the play: reward verify, then dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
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
        return Placeholder.ecpm(posId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (!enable || !Placeholder.showFull(activity, "KS reward video ad " + posId, () -> l.onAdClicked(), () -> {
            l.onRewardVerify();
            l.onPageDismiss();
        })) {
            l.onVideoPlayError(1, 0);
            return;
        }
        enable = false;
        l.onVideoPlayStart();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();
    }
}
