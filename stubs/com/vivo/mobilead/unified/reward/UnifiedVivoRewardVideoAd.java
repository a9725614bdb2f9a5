// Stand-in for the Vivo ad SDK (not served by any registry): reward video; loadAd readies (and "caches") a
// placeholder, showAd covers the activity with it, closing it completes the play and verifies the reward
// before close.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.AdCreative;

/**
 * Posts loadAd to the main looper, where a blank position id fails and any other marks the ad
 * loaded and reports ready and cached. Each load allows one showAd, which overlays a placeholder
 * whose close label reports completion, reward and close.
 */
public class UnifiedVivoRewardVideoAd {
    private static final int COLOUR = 0xFF415FFF;
    private final String positionId;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.positionId = params.getPositionId();
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdCreative.post(() -> {
            if (AdCreative.blank(positionId)) {
                listener.onAdFailed(new VivoAdError(1, "empty position id"));
                return;
            }
            loaded = true;
            listener.onAdReady();
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        }, 0);
    }

    public int getPrice() {
        return AdCreative.blank(positionId) ? 0 : AdCreative.price(positionId);
    }

    public void showAd(Activity activity) {
        if (!loaded || activity == null) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(2, loaded ? "no activity" : "not loaded"));
            }
            return;
        }
        loaded = false;
        AdCreative.showFull(activity, COLOUR, "Vivo reward video ad " + positionId, "×", listener::onAdClick, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            listener.onRewardVerify();
            listener.onAdClose();
        });
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winnerPrice) {
    }
}
