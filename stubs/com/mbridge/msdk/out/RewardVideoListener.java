// Stand-in for the Mbridge SDK (not served by any registry): the rewarded-video callbacks.
package com.mbridge.msdk.out;

public interface RewardVideoListener {

    void onVideoComplete(MBridgeIds ids);

    void onAdShow(MBridgeIds ids);

    void onAdClose(MBridgeIds ids, RewardInfo info);

    void onLoadSuccess(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String message);

    void onVideoLoadSuccess(MBridgeIds ids);

    void onShowFail(MBridgeIds ids, String message);

    void onVideoAdClicked(MBridgeIds ids);

    void onEndcardShow(MBridgeIds ids);
}
