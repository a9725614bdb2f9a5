// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): reward video ad events.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onADClick();

    void onReward();

    void onADClose();

    void onError(AdError error);
}
