// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): express feed ad; its placeholder
// FrameLayout reports show when attached, click on a click, and its "×" removes it and reports a dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.AdCreative;

import java.util.Collections;
import java.util.Map;

public class TTNativeExpressAd {
    private static final int COLOUR = 0xFFF2711C;
    private final String codeId;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    TTNativeExpressAd(Context context, String codeId) {
        this.codeId = codeId;
        view = AdCreative.view(context, COLOUR, "Pangle express ad " + codeId, "×", this::click, this::close);
        AdCreative.onShown(view, this::show);
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored in this stub: it shows no dislike dialog, and tapping "×" reports
     * onShow and a fixed first reason at once, unlike Pangle, which shows its dislike dialog in
     * that activity and reports the reason the user picks.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.<String, Object>singletonMap("price", AdCreative.price(codeId));
    }

    private void click() {
        if (listener != null) {
            listener.onAdClicked(view, 2);
        }
    }

    private void show() {
        if (listener != null) {
            listener.onAdShow(view, 2);
        }
    }

    private void close() {
        AdCreative.remove(view);
        if (dislike != null) {
            dislike.onShow();
            dislike.onSelected(0, "不感兴趣", false);
        }
    }
}
