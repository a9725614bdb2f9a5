// Stand-in for the Baidu Mobads SDK (not served by any registry): splash ad; loadAndShow puts a placeholder
// in the container, which dismisses itself after 3 s or on a click on its skip label.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.AdCreative;

public class SplashAd {
    private static final int COLOUR = 0xFF2F6FDE;
    private final String placeId;
    private final SplashInteractionListener listener;
    private View view;

    public SplashAd(Context context, String placeId, SplashInteractionListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public String getECPMLevel() {
        return AdCreative.blank(placeId) ? "0" : String.valueOf(AdCreative.price(placeId));
    }

    public void loadAndShow(ViewGroup container) {
        AdCreative.post(() -> {
            if (AdCreative.blank(placeId) || container == null) {
                listener.onAdFailed(container == null ? "no container" : "empty placement id");
                return;
            }
            listener.onADLoaded();
            view = AdCreative.view(container.getContext(), COLOUR, "Baidu splash ad " + placeId, "跳过",
                    listener::onAdClick, this::dismiss);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            AdCreative.post(this::dismiss, 3000);
        }, 0);
    }

    private void dismiss() {
        if (view != null) {
            AdCreative.remove(view);
            view = null;
            listener.onAdDismissed();
        }
    }
}
