// Stand-in for the Vivo ad SDK (not served by any registry): splash ad; loadAd hands over a placeholder
// view that reports show when attached, skip on its skip label, and time-over 3 s after the show.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdCreative;

/**
 * Posts a position id check, then hands over a placeholder view. Showing it starts a 3 s timer,
 * and only the first of the skip label or the timer reports an end.
 */
public class UnifiedVivoSplashAd {
    private static final int COLOUR = 0xFF415FFF;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final String positionId;
    private boolean ended;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.positionId = params.getPositionId();
    }

    public void loadAd() {
        AdCreative.post(() -> {
            if (AdCreative.blank(positionId)) {
                listener.onAdFailed(new VivoAdError(1, "empty position id"));
                return;
            }
            ended = false;
            View view = AdCreative.view(activity, COLOUR, "Vivo splash ad " + positionId, "跳过",
                    listener::onAdClick, () -> end(true));
            AdCreative.onShown(view, () -> {
                listener.onAdShow();
                AdCreative.post(() -> end(false), 3000);
            });
            listener.onAdReady(view);
        }, 0);
    }

    private void end(boolean skipped) {
        if (!ended) {
            ended = true;
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }

    public int getPrice() {
        return AdCreative.blank(positionId) ? 0 : AdCreative.price(positionId);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winnerPrice) {
    }
}
