// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): the reward granted by a rewarded ad.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
