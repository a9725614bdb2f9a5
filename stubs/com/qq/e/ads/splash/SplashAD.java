// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): splash ad; fetchAndShowIn
// loads a placeholder into the container, which reports present when attached, and dismissed on its skip
// label or 3 s after the present.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdCreative;

public class SplashAD {
    private static final int COLOUR = 0xFF1E6FFF;
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean ended;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdCreative.post(() -> {
            if (AdCreative.blank(posId)) {
                listener.onNoAD(new AdError("empty placement id"));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            View view = AdCreative.view(context, COLOUR, "GDT splash ad " + posId, "跳过", listener::onADClicked,
                    this::end);
            AdCreative.onShown(view, () -> {
                listener.onADPresent();
                AdCreative.post(this::end, 3000);
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, 0);
    }

    public int getECPM() {
        return AdCreative.blank(posId) ? -1 : AdCreative.price(posId);
    }

    private void end() {
        if (!ended) {
            ended = true;
            listener.onADDismissed();
        }
    }
}
