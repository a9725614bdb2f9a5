// Stand-in for the Kuaishou ad SDK (not served by any registry): splash ad; getView gives a placeholder that
// reports show when on screen, skip on its skip label and show end 3 s after the show.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    private final long posId;
    private boolean ended;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return Placeholder.ecpm(posId);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = Placeholder.view(context, "KS splash ad " + posId, "跳过", listener::onAdClicked, () -> {
            if (!ended) {
                ended = true;
                listener.onSkippedAd();
            }
        });
        Placeholder.onShown(view, () -> {
            listener.onAdShowStart();
            Placeholder.post(() -> {
                if (!ended) {
                    ended = true;
                    listener.onAdShowEnd();
                }
            }, 3000);
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }
}
