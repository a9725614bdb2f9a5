// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): show and click of a native ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdClick();

    void onAdShow();
}
