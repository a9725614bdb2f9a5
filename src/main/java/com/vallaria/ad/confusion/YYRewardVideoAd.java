package com.vallaria.ad.confusion;

import com.baidu.mobads.sdk.api.RewardVideoAd;

/**
 * A reward video loaded by a source that was not the main one, shown later if the request picks it.
 */
public class YYRewardVideoAd {
    private final RewardVideoAd mRewardVideoAd;

    public YYRewardVideoAd(RewardVideoAd rewardVideoAd) {
        mRewardVideoAd = rewardVideoAd;
    }

    /**
     * Does nothing when no ad was given or it is not ready yet; there is no retry.
     */
    public void show() {
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            mRewardVideoAd.show();
        }
    }
}
