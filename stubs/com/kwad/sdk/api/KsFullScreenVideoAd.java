// Stand-in for the Kuaishou ad SDK (not served by any registry): full-screen video; show covers the activity
// with a placeholder (once), whose "×" closes it.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {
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
        return Placeholder.ecpm(posId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        if (!enable || !Placeholder.showFull(activity, "KS full-screen video ad " + posId,
                () -> l.onAdClicked(), () -> l.onPageDismiss())) {
            l.onVideoPlayError(1, 0);
            return;
        }
        enable = false;
        l.onVideoPlayStart();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);
    }
}
