// Stand-in for the Baidu Mobads SDK (not served by any registry): splash ad events.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onLpClosed();

    void onAdPresent();

    void onAdDismissed();

    void onADLoaded();

    void onAdFailed(String reason);

    void onAdClick();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
