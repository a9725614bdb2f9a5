// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): reward video; show covers the
// activity with the placeholder, closing it completes the play and verifies the reward before close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdCreative;

import java.util.Collections;
import java.util.Map;

public class TTRewardVideoAd {
    private static final int COLOUR = 0xFFF2711C;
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
        return Collections.<String, Object>singletonMap("price", AdCreative.price(codeId));
    }

    public void showRewardVideoAd(Activity activity) {
        AdCreative.showFull(activity, COLOUR, "Pangle reward video ad " + codeId, "×",
                () -> listener.onAdVideoBarClick(), () -> {
                    listener.onRewardVerify(true);
                    listener.onAdClose();
                });
        listener.onAdShow();
    }
}
