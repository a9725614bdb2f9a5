/*
 * Keeps one shared cache of loaded ad lists, keyed by child ad type and ad ID, and asks the ad SDK
 * for fresh ads when that cache has none. requestAd reads getCachedAds first. On a hit it hands
 * the cached list straight to the callback. On a miss it sends the request by child ad type to a
 * native, interaction or reward-video request. Each of those turns its SDK listener's events into
 * AdCleanCallback calls tagged with this call's ad ID and type. cleanAd wraps a caller's callback
 * so that loaded lists are stored, shown ads are dropped and per-key states are written before
 * each event is passed on. Entries expire by age, checked when read, and all maps are static, so
 * every caller shares them.
 */
package com.renriren.king.ad;

import android.content.Context;
import android.text.TextUtils;

import com.renriren.king.log.AppLogger;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad缓存
 */
public class AdCache {

    /**
     * Receives each step of one ad request as reported by requestAd and its helpers: start, SDK
     * request, load result, show, click, dismiss and reward. Load failures also arrive through
     * onAdLoaded, with isSuccess false, a null list and an error message.
     */
    public interface AdCleanCallback {
        /**
         * 开始请求广告
         *
         * @param adLocation 广告位
         */
        void onRequestStart(int adLocation, int adType);

        /**
         * 开始请求广告,sdk异步加载广告时回调
         *
         * @param sdkInfo     广告sdk信息，{@link SdkInfo}
         * @param requestCode 广告请求码
         * @param size        请求广告数量
         * @param adId        广告ID
         * @param childAdType 广告类型
         */
        void onRequestAd(SdkInfo sdkInfo, int requestCode, int size, int adId, int childAdType);

        /**
         * 广告展示
         *
         * @param sdkInfo     广告sdk信息，{@link SdkInfo}
         * @param requestCode 广告请求码
         * @param adLocation  广告位
         * @param adId        广告ID
         * @param childAdType 广告类型
         */
        void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation, int adId, int childAdType);

        /**
         * 广告加载完成
         *
         * @param isSuccess  是否加载成功
         * @param adList     加载成功的广告，{@link YoYoAd}
         * @param sdkInfo    广告sdk信息，{@link SdkInfo}
         * @param errMsg     加载失败信息
         * @param adLocation 广告位
         * @param adId       广告ID
         * @param childAdType 广告类型
         */
        void onAdLoaded(boolean isSuccess, List<YoYoAd> adList, SdkInfo sdkInfo,
                        String errMsg, long adLocation, int adId, int childAdType);

        /**
         * 广告点击
         *
         * @param sdkInfo     广告sdk信息，{@link SdkInfo}
         * @param adId        广告Id
         * @param childAdType 广告类型
         */
        void onAdClick(SdkInfo sdkInfo, int adId, int childAdType);

        /**
         * 广告关闭
         *
         * @param sdkInfo     广告sdk信息，{@link SdkInfo}
         * @param requestCode 广告请求码
         * @param adId        广告ID
         * @param childAdType 广告类型
         */
        void onAdDismissed(SdkInfo sdkInfo, int requestCode, int adId, int childAdType);

        /**
         * 激励视频观看奖励反馈
         *
         * @param sdkInfo     广告sdk信息，{@link SdkInfo}
         * @param requestCode 广告请求码
         * @param adId        广告ID
         * @param childAdType 广告类型
         */
        void onRewardVerify(SdkInfo sdkInfo, int requestCode, int adId, int childAdType);
    }

    public static final String TAG = AdCache.class.getSimpleName();

    /**
     * Lists are keyed "childAdType_adId", so type 3 and ID 1001 give "3_1001". cacheTimes holds
     * the matching store time in epoch milliseconds. putCache and every removal in getCachedAds
     * change both maps together under lock.
     */
    private static Map<String, List<YoYoAd>> cacheAds = new HashMap<>();
    private static Map<String, Long> cacheTimes = new HashMap<>();
    /**
     * Per-key flag for a cleanAd request: set true when the request starts and false once its load
     * result arrives. It is written outside lock.
     */
    private static Map<String, Boolean> cleanStates = new HashMap<>();
    private static Map<Integer, Disposable> disposables = new HashMap<>();

    /**
     * Guards the paired updates to cacheAds and cacheTimes.
     */
    private final static Object lock = new Object();

    /**
     * Stores a list and stamps it with the current time, replacing any earlier list for the same
     * key. A null or empty list leaves the cache unchanged.
     */
    private static void putCache(int adId, int childAdType, List<YoYoAd> adList) {
        if (adList != null && adList.size() > 0) {
            String key = childAdType + "_" + adId;
            synchronized (lock) {
                cacheAds.put(key, adList);
                cacheTimes.put(key, System.currentTimeMillis());
            }
        }
    }

    /**
     * 获取广告
     *
     * @param adId        广告ID
     * @param childAdType 广告类型
     * @return adList 广告
     */
    public static List<YoYoAd> getCachedAds(int adId, int childAdType) {
        // Keeps the entry in the cache and uses a window of 0xEA60 * 15 = 900,000 ms, which is 15
        // minutes.
        return getCachedAds(adId, childAdType, false, 0xEA60 * 15);
    }

    /**
     * 获取广告
     *
     * @param adId        广告ID
     * @param childAdType 广告类型
     * @param remove      是否移除广告
     * @return adList 广告
     */
    public static List<YoYoAd> getCachedAds(int adId, int childAdType, boolean remove) {
        // Uses the same 15-minute window as the two-argument form.
        return getCachedAds(adId, childAdType, remove, 0xEA60 * 15);
    }

    /**
     * 获取广告
     *
     * @param adId        广告ID
     * @param childAdType 广告类型
     * @param remove      是否移除广告
     * @param expireTime  范围毫秒
     * @return adList 广告
     */
    public static List<YoYoAd> getCachedAds(int adId, int childAdType, boolean remove, long expireTime) {
        String key = childAdType + "_" + adId;
        // A missing key returns null without taking the lock.
        if (cacheTimes.containsKey(key)) {
            // Age of the entry. For example, stored at 1,000,000 and read at 1,600,000 gives
            // 600,000, which is under the 900,000 default, so the list is returned. Math.abs keeps
            // a backward clock jump from giving a negative age.
            long expiredTime = Math.abs(System.currentTimeMillis() - cacheTimes.get(key));
            if (expiredTime < expireTime) {
                synchronized (lock) {
                    List<YoYoAd> result;
                    // With remove set, both the list and its time are taken out, so the next read
                    // misses and requestAd loads again.
                    if (remove) {
                        cacheTimes.remove(key);
                        result = cacheAds.remove(key);
                    } else {
                        result = cacheAds.get(key);
                    }
                    return result;
                }
            } else {
                // An expired entry is dropped from both maps and the method falls through to
                // return null.
                synchronized (lock) {
                    cacheTimes.remove(key);
                    cacheAds.remove(key);
                }
            }
        }
        // Null means absent or expired. Callers treat it the same as an empty list.
        return null;
    }

    /**
     * 清理广告
     *
     * @param context     应用上下文
     * @param adId        广告ID
     * @param childAdType 广告类型
     */
    public static void cleanAd(final Context context, final int adId, final int childAdType, final int childAdNum, final AdCleanCallback callback) {
        // Delegates to requestAd with a wrapper that keeps the cache in step with each ad's
        // events, then forwards every event to the caller's callback, which may be null.
        requestAd(context, adId, childAdType, childAdNum, new AdCleanCallback() {
            @Override
            public void onRequestStart(int adLocation, int adType) {
                // onRequestStart receives the ad ID as adLocation, so this key has the same
                // childAdType_adId form as the cache keys.
                cleanStates.put(adType + "_" + adLocation, true);
                if (callback != null) {
                    callback.onRequestStart(adLocation, adType);
                }
            }

            @Override
            public void onRequestAd(SdkInfo sdkInfo, int requestCode, int size, int adId, int childAdType) {
                if (callback != null) {
                    callback.onRequestAd(sdkInfo, requestCode, size, adId, childAdType);
                }
            }

            // A shown ad is used up, so its list is taken out of the cache (type 4 from its type 3
            // key) and the next requestAd loads fresh ones.
            @Override
            public void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation, int adId, int childAdType) {
                //从缓存中清理广告
                AdCache.getCachedAds(adId, childAdType == 4 ? 3 : childAdType, true);
                if (callback != null) {
                    callback.onAdShow(sdkInfo, requestCode, adLocation, adId, childAdType);
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int adId, int childAdType) {
                if (callback != null) {
                    callback.onAdClick(sdkInfo, adId, childAdType);
                }
            }

            @Override
            public void onAdLoaded(boolean isSuccess, List<YoYoAd> adList, SdkInfo sdkInfo,
                                   String errMsg, long adLocation, int adId, int childAdType) {

                AppLogger.info(TAG, "===Clean Ad Complete=== isSuccess = " + isSuccess
                        + (TextUtils.isEmpty(errMsg) ? "" : ", errMsg = " + errMsg) + ", adType = " + childAdType
                        + ", adId = " + adId);
                // Type 4 loads are stored under type 3, the same key onAdShow clears. A cache hit
                // in requestAd also reports through here, so storing the list again restarts its
                // expiry window.
                if (isSuccess && adList != null && adList.size() > 0)
                    putCache(adId, childAdType == 4 ? 3 : childAdType, adList);
                // The in-flight flag is cleared on success and on failure alike.
                cleanStates.put(childAdType + "_" + adId, false);
                if (callback != null) {
                    callback.onAdLoaded(isSuccess, adList, sdkInfo, errMsg, adLocation, adId, childAdType);
                }
            }

            @Override
            public void onAdDismissed(SdkInfo sdkInfo, int requestCode, int adId, int childAdType) {
                if (callback != null) {
                    callback.onAdDismissed(sdkInfo, requestCode, adId, childAdType);
                }
            }

            @Override
            public void onRewardVerify(SdkInfo sdkInfo, int requestCode, int adId, int childAdType) {
                if (callback != null) {
                    callback.onRewardVerify(sdkInfo, requestCode, adId, childAdType);
                }
            }
        });
    }

    /**
     * 请求广告
     * @param context 应用上下文
     *
     * @param adId   广告ID
     * @param childAdType 广告类型
     */
    public static void requestAd(Context context, int adId, int childAdType, int childAdNum, AdCleanCallback callback) {
        // Default window, without removal, so a hit hands out the list while it stays cached.
        List<YoYoAd> adList = getCachedAds(adId, childAdType);
        // Only a null or empty cache result leads to an SDK request.
        if (adList == null || adList.size() == 0) {
            // Type 2 goes to the native presenter, types 3, 4 and 5 to the interaction request and
            // type 6 to reward video. Any other type is only logged, and the callback gets no
            // event.
            if (childAdType == 2) {
                requestNativeAd(context, adId, childAdType, childAdNum, callback);
            } else if (childAdType == 3 || childAdType == 4 ||
                    childAdType == 5) {
                requestInteractionAd(context, adId, childAdType, callback);
            } else if (childAdType == 6) {
                requestRewardVideoAd(context, adId, childAdType, callback);
            } else {
                AppLogger.info(TAG, "===Clean Ad Request=== requestAd fail, other ad type");
            }
        } else {
            AppLogger.info(TAG, "===Clean Ad Request===not need requestAd ");
            if (callback != null) {
                // A cache hit reports success with no SdkInfo, no error message and location 0.
                callback.onAdLoaded(true, adList, null, null, 0, adId, childAdType);
            }
        }
    }

    public static void requestNativeAd(Context context, int adId, int childAdType, int childAdNum, AdCleanCallback callback) {
        // Creates a new presenter on each call. Its listener maps native events onto
        // AdCleanCallback, using the adId and childAdType captured from this call.
        NativeAdPresenter presenter = new NativeAdPresenter(context, new NativeAdCallbacks.Listener() {

            @Override
            public void onAdLoaded(SdkInfo sdkInfo, boolean isSuccess, List<YoYoAd> adList, String errMsg, long adLocation) {
                if (callback != null) {
                    callback.onAdLoaded(isSuccess, adList, sdkInfo, errMsg, adLocation, adId, childAdType);
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo) {
                if (callback != null) {
                    callback.onAdClick(sdkInfo, adId, childAdType);
                }

            }

            @Override
            public void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation) {
                if (callback != null) {
                    callback.onAdShow(sdkInfo, requestCode, adLocation, adId, childAdType);
                }

            }

            @Override
            public void onStartRequest(int requestCode, SdkInfo sdkInfo, int size) {
                if (callback != null) {
                    callback.onRequestAd(sdkInfo, requestCode, size, adId, childAdType);
                }
            }
        });
        // Passes adId as both the ad position and the request code.
        presenter.requestAd(adId, adId, 1, childAdNum);
        if (callback != null) {
            // onRequestStart is fired only after the request call returns.
            callback.onRequestStart(adId, childAdType);
        }
    }

    public static void requestInteractionAd(Context context, int adId, int childAdType, AdCleanCallback callback) {
        // With no factory from the SDK, the method returns without any callback event.
        IAdFactory adFactory = YoYoAdManager.getAdFactory(context);
        if (adFactory != null) {
            adFactory.setAdInteractionListener(new IAdInteractionListener() {
                @Override
                public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd expressAd) {
                    // A ready ad is wrapped as a one-element immutable list. A null ad is reported
                    // as a failed load.
                    if (expressAd != null) {
                        List<YoYoAd> adList = Collections.singletonList(expressAd);
                        if (callback != null) {
                            callback.onAdLoaded(true, adList, sdkInfo, "", 0, adId, childAdType);
                        }
                    } else {
                        if (callback != null) {
                            callback.onAdLoaded(false, null, sdkInfo, "ad list is null", 0, adId, childAdType);
                        }
                    }
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) {
                        callback.onAdShow(sdkInfo, requestCode, 0, adId, childAdType);
                    }
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) {
                        callback.onAdClick(sdkInfo, adId, childAdType);
                    }
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) {
                        callback.onAdDismissed(sdkInfo, requestCode, adId, childAdType);
                    }
                }

                // Failures go through onAdLoaded with isSuccess false, since the callback has no
                // separate failure event.
                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, String errMsg) {
                    if (callback != null) {
                        callback.onAdLoaded(false, null, sdkInfo, errMsg, 0, adId, childAdType);
                    }
                }

                @Override
                public void startRequestAd(int requestCode, SdkInfo sdkInfo, int size) {
                    if (callback != null) {
                        callback.onRequestAd(sdkInfo, requestCode, size, adId, childAdType);
                    }
                }


            });

            // The request code is the callback's hash plus adId, so hash 500 and ID 1001 give
            // 1501. int addition wraps on overflow, and a null callback leaves just adId.
            int requestCode = (callback != null) ? callback.hashCode() : 0;
            requestCode += adId;
            // Type 3 uses getInteraction; types 4 and 5 use getInteraction2.
            if (childAdType == 3) {
                adFactory.getInteraction(adId, requestCode);
            } else {
                adFactory.getInteraction2(adId, requestCode);
            }
            if (callback != null) {
                callback.onRequestStart(adId, childAdType);
            }
        }
    }

    public static void requestRewardVideoAd(Context context, int adId, int childAdType, AdCleanCallback callback) {
        // With no factory from the SDK, nothing is requested and no event is sent.
        IAdFactory adFactory = YoYoAdManager.getAdFactory(context);
        if (adFactory != null) {
            adFactory.setAdRewardVideoListener(new IAdRewardVideoListener() {
                @Override
                public void adSuccess(final SdkInfo sdkInfo, final int requestCode, YoYoAd ad) {
                    // As in the interaction path, a single ad becomes a one-element list and a
                    // null ad counts as a failed load.
                    if (ad != null) {
                        List<YoYoAd> list = Collections.singletonList(ad);
                        if (callback != null) {
                            callback.onAdLoaded(true, list, sdkInfo, "", 0, adId, childAdType);
                        }
                    } else {
                        if (callback != null) {
                            callback.onAdLoaded(false, null, sdkInfo, "ad list is null", 0, adId, childAdType);
                        }
                    }
                }

                // The SDK's reward list is not passed on; only the event is.
                @Override
                public void adRewardVerify(final SdkInfo sdkInfo, final int requestCode, List<?> list) {
                    if (callback != null) {
                        callback.onRewardVerify(sdkInfo, requestCode, adId, childAdType);
                    }
                }

                // A skip sends no callback event.
                @Override
                public void adSkip(SdkInfo sdkInfo, int requestCode) {

                }

                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, String errMsg) {
                    if (callback != null) {
                        callback.onAdLoaded(false, null, sdkInfo, errMsg, 0, adId, childAdType);
                    }
                }

                // Closing the video is reported as onAdDismissed.
                @Override
                public void adClose(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) {
                        callback.onAdDismissed(sdkInfo, requestCode, adId, childAdType);
                    }
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) {
                        callback.onAdClick(sdkInfo, adId, childAdType);
                    }
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) {
                        callback.onAdShow(sdkInfo, requestCode, 0, adId, childAdType);
                    }
                }

                @Override
                public void startRequestAd(int requestCode, SdkInfo sdkInfo, int size) {
                    if (callback != null) {
                        callback.onRequestAd(sdkInfo, requestCode, size, adId, childAdType);
                    }
                }

            });
            // Same request code as in requestInteractionAd: adId plus the callback's hash, or adId
            // alone when there is no callback.
            int requestCode = adId;
            requestCode += ((callback != null) ? callback.hashCode() : 0);
            adFactory.getRewardVideo(adId, requestCode, "", "", 5);
            if (callback != null) {
                callback.onRequestStart(adId, childAdType);
            }
        }
    }
}
