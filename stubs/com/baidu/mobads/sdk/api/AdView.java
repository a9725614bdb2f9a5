// Stand-in for the Baidu Mobads SDK (not served by any registry): banner view; setting the listener loads a
// placeholder, the first attach reports show, its "×" removes it and reports close.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.AdCreative;

public class AdView extends FrameLayout {
    private static final int COLOUR = 0xFF2F6FDE;
    private final String placeId;
    private AdViewListener listener;
    private boolean shown;

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        AdCreative.post(() -> {
            if (AdCreative.blank(placeId)) {
                listener.onAdFailed("empty placement id");
                return;
            }
            addView(AdCreative.view(getContext(), COLOUR, "Baidu banner ad " + placeId, "×",
                    () -> listener.onAdClick(new JSONObject()), () -> {
                        AdCreative.remove(this);
                        listener.onAdClose(new JSONObject());
                    }));
            listener.onAdReady(this);
        }, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown && listener != null && getChildCount() > 0) {
            shown = true;
            listener.onAdShow(new JSONObject());
        }
    }
}
