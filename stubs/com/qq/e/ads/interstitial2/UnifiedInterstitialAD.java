// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): interstitial ad; loadAD
// readies a placeholder, show covers the activity with it, its "×" closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

import standin.AdCreative;

public class UnifiedInterstitialAD {
    private static final int COLOUR = 0xFF1E6FFF;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private View shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdCreative.post(() -> {
            if (AdCreative.blank(posId)) {
                listener.onNoAD(new AdError("empty placement id"));
                return;
            }
            loaded = true;
            listener.onADReceive();
        }, 0);
    }

    public void show(Activity activity) {
        if (!loaded || activity == null) {
            listener.onNoAD(new AdError(loaded ? "activity is null" : "ad not loaded"));
            return;
        }
        loaded = false;
        shown = AdCreative.showFull(activity, COLOUR, "GDT interstitial ad " + posId, "×", listener::onADClicked,
                () -> {
                    shown = null;
                    listener.onADClosed();
                });
        listener.onADExposure();
    }

    public int getECPM() {
        return AdCreative.blank(posId) ? -1 : AdCreative.price(posId);
    }

    /** Takes a shown creative off screen without reporting close; the ad can no longer be shown. */
    public void destroy() {
        loaded = false;
        AdCreative.remove(shown);
        shown = null;
    }
}
