// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): the result of a native load.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface GMNativeAdLoadCallback {
    void onAdLoadedFail(AdError adError);

    void onAdLoaded(List<GMNativeAd> list);
}
