// Stand-in for the Kuaishou ad SDK (not served by any registry): loads every ad kind; each load answers on the
// main looper, failing for a position id of zero or less, else with adNum placeholder ads.
package com.kwad.sdk.api;

import standin.AdCreative;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    private static final int ERROR_POS_ID = 40003;

    KsLoadManager() {
    }

    /**
     * Only a position id of zero or less fails in this stub, and each ad is built locally, unlike
     * the Kuaishou SDK, which requests ads from its server and can fail for other reasons such as
     * no fill.
     */
    private static String error(KsScene scene) {
        return scene.posId > 0 ? null : "invalid posId " + scene.posId;
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdCreative.post(() -> {
            if (error(scene) != null) {
                listener.onError(ERROR_POS_ID, error(scene));
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsFeedAd(scene.posId));
            }
            listener.onFeedAdLoad(ads);
        }, 0);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        AdCreative.post(() -> {
            if (error(scene) != null) {
                listener.onError(ERROR_POS_ID, error(scene));
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsNativeAd(scene.posId));
            }
            listener.onNativeAdLoad(ads);
        }, 0);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdCreative.post(() -> {
            if (error(scene) != null) {
                listener.onError(ERROR_POS_ID, error(scene));
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(new KsFullScreenVideoAd(scene.posId));
            listener.onFullScreenVideoAdLoad(ads);
        }, 0);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdCreative.post(() -> {
            if (error(scene) != null) {
                listener.onError(ERROR_POS_ID, error(scene));
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            ads.add(new KsRewardVideoAd(scene.posId));
            listener.onRewardVideoAdLoad(ads);
        }, 0);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdCreative.post(() -> {
            if (error(scene) != null) {
                listener.onError(ERROR_POS_ID, error(scene));
                return;
            }
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        }, 0);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
