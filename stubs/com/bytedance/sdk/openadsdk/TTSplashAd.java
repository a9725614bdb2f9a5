// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): splash ad; its placeholder view
// reports show when attached, skip on its skip label, and time-over 5 s after the show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdCreative;

import java.util.Collections;
import java.util.Map;

public class TTSplashAd {
    private static final int COLOUR = 0xFFF2711C;
    private final String codeId;
    private final View view;
    private AdInteractionListener listener;
    private boolean ended;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, String codeId) {
        this.codeId = codeId;
        view = AdCreative.view(context, COLOUR, "Pangle splash ad " + codeId, "跳过", this::click, () -> end(true));
        AdCreative.onShown(view, this::show);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.<String, Object>singletonMap("price", AdCreative.price(codeId));
    }

    private void click() {
        if (listener != null) {
            listener.onAdClicked(view, 1);
        }
    }

    private void show() {
        if (listener != null) {
            listener.onAdShow(view, 1);
        }
        AdCreative.post(() -> end(false), 5000);
    }

    private void end(boolean skipped) {
        if (!ended && listener != null) {
            ended = true;
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }
}
