// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): show events of a splash ad.
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdListener {
    void onAdShowFail(AdError adError);

    void onAdShow();

    void onAdSkip();

    void onAdDismiss();

    void onAdClicked();
}
