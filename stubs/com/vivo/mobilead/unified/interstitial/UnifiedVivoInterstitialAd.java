// Stand-in for the Vivo ad SDK (not served by any registry): video interstitial; loadAd readies (and
// "caches") a placeholder, showVideoAd covers the activity with it, closing it completes the play.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.AdCreative;

public class UnifiedVivoInterstitialAd {
    private static final int COLOUR = 0xFF415FFF;
    private final String positionId;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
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

    public void showVideoAd(Activity activity) {
        if (!loaded || activity == null) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(2, loaded ? "no activity" : "not loaded"));
            }
            return;
        }
        loaded = false;
        AdCreative.showFull(activity, COLOUR, "Vivo interstitial ad " + positionId, "×", listener::onAdClick, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            listener.onAdClose();
        });
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    /**
     * Win and loss notices are dropped in this stub, unlike the real SDK, which reports bidding
     * results to its ad server.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winnerPrice) {
    }
}
