// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): full-screen (interstitial) ad; show
// covers the activity with the placeholder, whose "×" closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

public class TTFullScreenVideoAd {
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
        return Placeholder.extra(codeId);
    }

    public void showFullScreenVideoAd(Activity activity) {
        Placeholder.showFull(activity, "Pangle interstitial ad " + codeId, () -> listener.onAdVideoBarClick(),
                () -> listener.onAdClose());
        listener.onAdShow();
    }
}
