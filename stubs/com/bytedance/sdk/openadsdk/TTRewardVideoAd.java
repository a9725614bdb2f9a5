// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): reward video; show covers the
// activity with the placeholder, closing it completes the play and verifies the reward before close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify);
    }

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Placeholder.extra(codeId);
    }

    public void showRewardVideoAd(Activity activity) {
        Placeholder.showFull(activity, "Pangle reward video ad " + codeId, () -> listener.onAdVideoBarClick(), () -> {
            listener.onRewardVerify(true);
            listener.onAdClose();
        });
        listener.onAdShow();
    }
}
