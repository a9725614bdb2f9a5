// Stand-in for the Kuaishou ad SDK (not served by any registry): splash ad; getView gives a placeholder that
// reports show when on screen, skip on its skip label and show end 3 s after the show.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdCreative;

public class KsSplashScreenAd {
    private static final int COLOUR = 0xFFFF5000;
    private final long posId;
    private boolean ended;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdCreative.price(posId);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View[] view = new View[1];
        view[0] = AdCreative.view(context, COLOUR, "KS splash ad " + posId, "跳过", listener::onAdClicked, () -> {
            AdCreative.remove(view[0]);
            if (!ended) {
                ended = true;
                listener.onSkippedAd();
            }
        });
        AdCreative.onShown(view[0], () -> {
            listener.onAdShowStart();
            AdCreative.post(() -> {
                if (!ended) {
                    ended = true;
                    listener.onAdShowEnd();
                }
            }, 3000);
        });
        return view[0];
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }
}
