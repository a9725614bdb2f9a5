// Stand-in for the Sigmob SDK (not served by any registry): a splash ad; loadAdOnly loads a placeholder and showAd
// puts it in the container, which closes on skip or after 5 s.
package com.sigmob.windad.Splash;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import standin.AdCreative;

public class WindSplashAD {

    private static final int COLOUR = 0xFFF57C00;

    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private boolean loaded;
    private boolean closed;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        AdCreative.post(() -> {
            loaded = !AdCreative.blank(request.placementId);
            if (loaded) {
                listener.onSplashAdSuccessLoad();
            } else {
                listener.onSplashAdFailToLoad(new WindAdError("empty placement id"), request.placementId);
            }
        }, 0);
    }

    public void showAd(ViewGroup container) {
        String id = request.placementId;
        if (!loaded || container == null) {
            listener.onSplashAdFailToLoad(new WindAdError("no loaded ad or no container"), id);
            return;
        }
        loaded = false;
        View[] v = new View[1];
        Runnable close = () -> {
            if (closed) {
                return;
            }
            closed = true;
            if (!request.disableAutoHideAd) {
                container.removeView(v[0]);
            }
            listener.onSplashClosed();
        };
        v[0] = AdCreative.view(container.getContext(), COLOUR, "Sigmob ad " + id, "Skip", listener::onSplashAdClicked,
                close);
        container.addView(v[0], MATCH_PARENT, MATCH_PARENT);
        AdCreative.post(listener::onSplashAdSuccessPresent, 0);
        AdCreative.post(close, 5000);
    }
}
