// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): a splash ad; the placeholder fills the container,
// "Skip" skips it and it dismisses itself after 5 seconds.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import standin.AdCreative;

import java.util.Collections;
import java.util.List;

public class GMSplashAd extends GMBaseAd {
    private GMSplashAdListener listener;
    private GMSplashAdLoadCallback callback;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        this.callback = callback;
        load(SPLASH, slot);
    }

    public void showAd(ViewGroup container) {
        if (container == null || !mReady) {
            event("showFail", new AdError(40003, "splash ad not loaded or no container"));
        } else if (mAdapter != null) {
            ((GMCustomSplashAdapter) mAdapter).showAd(container);
        } else {
            container.addView(creative("Skip", "skip"), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            event("show", null);
            // In this stub the ad dismisses after a fixed 5 seconds, whereas GroMore's countdown
            // comes from the ad that is shown.
            AdCreative.post(() -> close("close"), 5000);
        }
    }

    public List<String> getAdLoadInfoList() {
        return Collections.singletonList(title());
    }

    /** 100 for a custom ADN, 0 for GroMore's own placeholder. */
    public int getAdNetworkPlatformId() {
        return mAdapter != null ? 100 : 0;
    }

    public String getAdNetworkRitId() {
        return mEcpm != null ? mEcpm.getAdNetworkRitId() : null;
    }

    public String getPreEcpm() {
        return mEcpm != null ? mEcpm.getPreEcpm() : null;
    }

    @Override
    protected void onEvent(String name, Object arg) {
        if (name.equals("load") || name.equals("fail")) {
            if (callback != null && name.equals("load")) {
                callback.onSplashAdLoadSuccess();
            } else if (callback != null) {
                callback.onSplashAdLoadFail((AdError) arg);
            }
        } else if (listener != null) {
            switch (name) {
                case "show":
                    listener.onAdShow();
                    break;
                case "showFail":
                    listener.onAdShowFail((AdError) arg);
                    break;
                case "click":
                    listener.onAdClicked();
                    break;
                case "skip":
                    listener.onAdSkip();
                    break;
                case "close":
                    listener.onAdDismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
