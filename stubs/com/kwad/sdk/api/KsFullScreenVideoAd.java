// Stand-in for the Kuaishou ad SDK (not served by any registry): full-screen video; show covers the activity
// with a placeholder (once), whose "×" closes it.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdCreative;

public class KsFullScreenVideoAd {
    private static final int COLOUR = 0xFFFF5000;
    private final long posId;
    private boolean enable = true;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return enable;
    }

    public int getECPM() {
        return AdCreative.price(posId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener current = listener;
        if (!enable || activity == null || activity.isFinishing()) {
            current.onVideoPlayError(1, 0);
            return;
        }
        AdCreative.showFull(activity, COLOUR, "KS full-screen video ad " + posId, "×", () -> current.onAdClicked(),
                () -> current.onPageDismiss());
        enable = false;
        current.onVideoPlayStart();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);
    }
}
