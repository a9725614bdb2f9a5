// Stand-in for the Sigmob SDK (not served by any registry): the rewarded-video request (placement id, user, options).
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {

    final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
