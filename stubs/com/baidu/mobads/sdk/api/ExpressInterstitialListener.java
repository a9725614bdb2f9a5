// Stand-in for the Baidu Mobads SDK (not served by any registry): interstitial events.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String message);

    void onNoAd(int code, String message);

    void onADExposed();

    void onADExposureFailed();

    void onADLoaded();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onLpClosed();
}
