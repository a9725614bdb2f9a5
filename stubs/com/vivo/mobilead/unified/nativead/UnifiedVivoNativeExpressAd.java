// Stand-in for the Vivo ad SDK (not served by any registry): express native ad loader answering with one placeholder view.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdCreative;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final String positionId;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.positionId = params.getPositionId();
        this.listener = listener;
    }

    public void loadAd() {
        AdCreative.post(() -> {
            if (AdCreative.blank(positionId)) {
                listener.onAdFailed(new VivoAdError(1, "empty position id"));
            } else {
                listener.onAdReady(new VivoNativeExpressView(activity, positionId, listener));
            }
        }, 0);
    }
}
