// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): a rewarded video; the placeholder covers the activity's
// content, and its "Close" area completes the video, grants the slot's reward and closes it.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Map;

public class GMRewardAd extends GMBaseAd {
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdLoadCallback callback;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        this.slot = slot;
        this.callback = callback;
        load(REWARD, slot);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!mReady) {
            event("showFail", new AdError(40003, "reward ad is not ready"));
        } else if (mAdapter != null) {
            mAdapter.showAd(activity);
        } else {
            // In this stub, with no custom adapter, closing the placeholder completes the video
            // and grants the reward however little was watched; GroMore plays the network's video.
            showFullScreen(activity, "complete", "reward", "close");
        }
    }

    private RewardItem slotReward() {
        final String name = slot != null ? slot.getRewardName() : "";
        final int amount = slot != null ? slot.getRewardAmount() : 0;
        return new RewardItem() {
            @Override
            public boolean rewardVerify() {
                // Always true in this stub, so a reward is never refused; in GroMore, verification
                // can report false.
                return true;
            }

            @Override
            public float getAmount() {
                return amount;
            }

            @Override
            public String getRewardName() {
                return name;
            }

            @Override
            public Map<String, Object> getCustomData() {
                return null;
            }
        };
    }

    @Override
    protected void onEvent(String name, Object arg) {
        if (name.equals("load")) {
            if (callback != null) {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        } else if (name.equals("fail")) {
            if (callback != null) {
                callback.onRewardVideoLoadFail((AdError) arg);
            }
        } else if (listener != null) {
            switch (name) {
                case "show":
                    listener.onRewardedAdShow();
                    break;
                case "showFail":
                    listener.onRewardedAdShowFail((AdError) arg);
                    break;
                case "click":
                    listener.onRewardClick();
                    break;
                case "close":
                    listener.onRewardedAdClosed();
                    break;
                case "reward":
                    listener.onRewardVerify(arg != null ? (RewardItem) arg : slotReward());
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
                default:
                    break;
            }
        }
    }
}
