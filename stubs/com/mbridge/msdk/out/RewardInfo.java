// Stand-in for the Mbridge SDK (not served by any registry): the outcome of a closed full-screen ad.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeConstans;

public class RewardInfo {

    private final boolean completeView;
    private final String rewardName;
    private final String rewardAmount;

    public RewardInfo(boolean completeView, String rewardName, String rewardAmount) {
        this.completeView = completeView;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public boolean isCompleteView() {
        return completeView;
    }

    /** The stand-in never shows the "leave early?" dialog. */
    public int getRewardAlertStatus() {
        return MBridgeConstans.IVREWARDALERT_STATUS_NOTSHOWN;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }
}
