// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): show events of a full-screen interstitial.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMInterstitialFullAdListener {
    void onInterstitialFullShow();

    void onInterstitialFullClick();

    void onInterstitialFullClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onAdOpened();

    void onRewardVerify(RewardItem rewardItem);

    void onInterstitialFullShowFail(AdError adError);
}
