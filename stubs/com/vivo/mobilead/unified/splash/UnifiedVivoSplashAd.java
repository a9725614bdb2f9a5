// Stand-in for the Vivo ad SDK (not served by any registry): splash ad; loadAd hands over a placeholder
// view that reports show when attached, skip on its skip label, and time-over 3 s after the show.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.Placeholder;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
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
        Placeholder.post(() -> {
            if (Placeholder.blank(positionId)) {
                listener.onAdFailed(new VivoAdError(1, "empty position id"));
                return;
            }
            ended = false;
            View view = Placeholder.view(activity, "Vivo splash ad " + positionId, "跳过",
                    listener::onAdClick, () -> end(true));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdShow();
                    Placeholder.post(() -> end(false), 3000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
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
        return Placeholder.price(positionId);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winnerPrice) {
    }
}
