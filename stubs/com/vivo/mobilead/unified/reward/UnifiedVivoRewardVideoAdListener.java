// Stand-in for the Vivo ad SDK (not served by any registry): reward video events.
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdClose();

    void onAdReady();

    void onAdClick();

    void onRewardVerify();
}
