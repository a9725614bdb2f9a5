// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): full-screen (interstitial) ad; show
// covers the activity with the placeholder, whose "×" closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdCreative;

import java.util.Collections;
import java.util.Map;

public class TTFullScreenVideoAd {
    private static final int COLOUR = 0xFFF2711C;
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();
    }

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.<String, Object>singletonMap("price", AdCreative.price(codeId));
    }

    public void showFullScreenVideoAd(Activity activity) {
        AdCreative.showFull(activity, COLOUR, "Pangle interstitial ad " + codeId, "×",
                () -> listener.onAdVideoBarClick(), () -> listener.onAdClose());
        listener.onAdShow();
    }
}
