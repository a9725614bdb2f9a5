// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): a full-screen interstitial; the placeholder covers
// the activity's content until its "Close" area is clicked.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdLoadCallback callback;
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        this.callback = callback;
        load(INTERSTITIAL, slot);
    }

    public boolean isReady() {
        return mReady;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!mReady) {
            event("showFail", new AdError(40003, "interstitial full ad is not ready"));
        } else if (mAdapter != null) {
            mAdapter.showAd(activity);
        } else {
            showFullScreen(activity, "close");
        }
    }

    @Override
    protected void onEvent(String name, Object arg) {
        if (name.equals("load")) {
            if (callback != null) {
                // Cached is reported at once, together with load, in this stub; GroMore reports
                // onInterstitialFullCached separately, after the video material has been cached.
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        } else if (name.equals("fail")) {
            if (callback != null) {
                callback.onInterstitialFullLoadFail((AdError) arg);
            }
        } else if (listener != null) {
            switch (name) {
                case "show":
                    listener.onInterstitialFullShow();
                    break;
                case "showFail":
                    listener.onInterstitialFullShowFail((AdError) arg);
                    break;
                case "click":
                    listener.onInterstitialFullClick();
                    listener.onAdOpened();
                    break;
                case "close":
                    listener.onInterstitialFullClosed();
                    break;
                case "complete":
                    listener.onVideoComplete();
                    break;
                case "error":
                    listener.onVideoError();
                    break;
                case "skip":
                    listener.onSkippedVideo();
                    break;
                case "reward":
                    listener.onRewardVerify((RewardItem) arg);
                    break;
                default:
                    break;
            }
        }
    }
}
