// Stand-in for the Baidu Mobads SDK (not served by any registry): reward video; show covers the context's
// activity with a placeholder, and closing it completes the play and verifies the reward before close.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import standin.AdCreative;

public class RewardVideoAd {
    private static final int COLOUR = 0xFF2F6FDE;
    private final Context context;
    private final String placeId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    /**
     * useSurfaceView is ignored in this stub.
     */
    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        AdCreative.post(() -> {
            if (AdCreative.blank(placeId)) {
                listener.onAdFailed("empty placement id");
                return;
            }
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, 0);
    }

    public String getECPMLevel() {
        return AdCreative.blank(placeId) ? "0" : String.valueOf(AdCreative.price(placeId));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        Activity activity = activity(context);
        if (activity == null) {
            listener.onAdFailed("show needs an Activity context");
            return;
        }
        ready = false;
        // In this stub, closing always reports a completed play, a verified reward and a play
        // scale of 1. The Baidu SDK reports how much was actually played.
        AdCreative.showFull(activity, COLOUR, "Baidu reward video ad " + placeId, "×", listener::onAdClick, () -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
        listener.onAdShow();
    }

    /** The nearest Activity behind the context, or null. */
    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdLoaded();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean verified);
    }
}
