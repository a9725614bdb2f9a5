// Stand-in for the Pangle (TouTiao) ad SDK (not served by any registry): the loader; every load answers on the
// main looper, onError for a blank code id, otherwise a placeholder ad of the kind asked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdCreative;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends CommonListener {
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    /**
     * Loads build a local placeholder without any network request, and only a blank code id gives
     * onError, unlike the Pangle SDK, which fetches ads from its server and can fail for other
     * reasons such as no fill.
     */
    private void load(AdSlot slot, CommonListener listener, Runnable loaded) {
        AdCreative.post(() -> {
            if (AdCreative.blank(slot.codeId)) {
                listener.onError(40006, "code id is empty");
            } else {
                loaded.run();
            }
        }, 0);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        load(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId)));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = Math.max(1, slot.adCount); i > 0; i--) {
                ads.add(new TTNativeExpressAd(context, slot.codeId));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId)));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId)));
    }
}
