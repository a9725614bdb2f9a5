/*
 * Loads Pangle splash, express feed, full-screen interstitial and reward video ads through the
 * TTAdNative given to the constructor. Each request builds its own SdkInfo with getAdSdkInfo,
 * stamps the start time and request count, and loads with an AdSlot from slot(). The SDK then
 * calls back once with an error or with the ads. On error the factory stamps the end time, records
 * statistics and tells the inherited listener field for that kind. On success it stamps the end
 * time, copies the price from the ad's media extra info, and wraps feed, interstitial and reward
 * ads in TouTiaoYoYoAd. It then forwards later show, click and close events both to that listener
 * and to the callbacks on the wrapper. Listener fields are null-checked at each event, so a
 * listener is read when the event fires, not when the load starts.
 */
package com.vallaria.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * TouTiao (Pangle) source, id 3: splash, express feed, interstitial (a full-screen ad, for both
 * interstitial kinds) and reward video, all through the TTAdNative from TTAdManagerHolder.create.
 */
public class TouTiaoAdFactory extends EmptyAdFactory {

    /**
     * The name getSource returns for this factory.
     */
    public static final String SOURCE_TOU_TIAO = "TOU_TIAO";
    private static final String TAG = "TouTiaoAdFactory";
    /**
     * One loader for every request. Each load passes it a fresh anonymous listener that captures
     * that request's sdkInfo, ids and position, so concurrent requests keep their events apart.
     */
    private final TTAdNative mTTAdNative;

    public TouTiaoAdFactory(Context context, TTAdNative ttAdNative) {
        super(context);
        mTTAdNative = ttAdNative;
    }

    /**
     * Only the placement id and ad count are set. Splash, interstitial and reward pass 1; express
     * passes the caller's count.
     */
    private static AdSlot slot(String adPlaceId, int count) {
        return new AdSlot.Builder().setCodeId(adPlaceId).setAdCount(count).build();
    }

    /**
     * The ad's bidding price as text, or "" when it has none.
     */
    private static String price(Map<String, Object> extra) {
        // A null map and a missing key both give "". Any other value goes through String.valueOf,
        // so an Integer 300 gives "300" and a Double 12.5 gives "12.5".
        Object price = extra == null ? null : extra.get("price");
        return price == null ? "" : String.valueOf(price);
    }

    @Override
    public void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
                            View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {
        // The Pangle splash needs no activity, so this form and the base form load the same way.
        getSplashAd(null, position, requestCode, requestId, adPlaceId, parent, skipV, ratio, supportDeepLink,
                tolerateTime, requestTimes, requestPlace);
    }

    /**
     * Loads like the other forms with no activity, the deep-link flag false and a tolerate time of
     * 0.
     */
    @Override
    public void getBaseSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
                                View skipV, double ratio, int requestTimes, int requestPlace) {
        getSplashAd(null, position, requestCode, requestId, adPlaceId, parent, skipV, ratio, false, 0, requestTimes,
                requestPlace);
    }

    @Override
    public void getSplashAd(Activity activity, final int position, final int requestCode, long requestId,
                            final String adPlaceId, final ViewGroup parent, View skipV, double ratio,
                            boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getSplashAd position = " + position + ", adPlaceId = " + adPlaceId);
        // One SdkInfo per request. Every callback below captures it, so this request's timings,
        // price and clicks all collect on the same object.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        mTTAdNative.loadSplashAd(slot(adPlaceId, 1), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG, "Splash onError " + code + " " + message);
                // The end time is stamped on failure too, so a failed request still carries both
                // timestamps.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, sdkInfo, message);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // The price is set before adReadyShow, so the SdkInfo the listener judges already
                // carries it.
                sdkInfo.setECPM(price(ad.getMediaExtraInfo()));
                // A listener that declines the show keeps the view off screen and hears nothing more.
                if (mAdSplashListener != null && !mAdSplashListener.adReadyShow(requestCode, sdkInfo)) {
                    LogUtil.e(TAG, "getSplashAd 不需要展示");
                    return;
                }
                // The interaction listener is attached before the view is added below, so shows
                // and clicks from the added view reach it.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        addStatistics(position, 5);
                        // Besides the statistics entry, the click is counted on the SdkInfo
                        // itself.
                        sdkInfo.adClick();
                        if (mAdSplashListener != null) {
                            mAdSplashListener.adClick(requestCode, sdkInfo);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        addStatistics(position, 3);
                        if (mAdSplashListener != null) {
                            mAdSplashListener.adShow(requestCode, sdkInfo);
                        }
                    }

                    // Skip and the end of the countdown both close the splash normally.
                    @Override
                    public void onAdSkip() {
                        splashDismiss(requestCode, adPlaceId, position);
                    }

                    @Override
                    public void onAdTimeOver() {
                        splashDismiss(requestCode, adPlaceId, position);
                    }
                });
                // A declined splash returned above, so it records neither this entry nor adReady.
                addStatistics(position, 11);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adReady(requestCode, sdkInfo);
                }
                // Added after adReady: once on screen the view reports its show at once.
                parent.addView(ad.getSplashView());
            }
        });
    }

    @Override
    public void getExpressAd(final int position, final int requestCode, final long requestId, final String adPlaceId,
                             int count, int width, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getExpressAd position = " + position + ", adPlaceId = " + adPlaceId + ", count = " + count);
        // Feed requests are typed AD_TYPE_NATIVE.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        mTTAdNative.loadNativeExpressAd(slot(adPlaceId, count), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG, "Express onError " + code + " " + message);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdView != null) {
                    // A failed batch reports to mAdView whether or not this source is the main
                    // one.
                    mAdView.adFail(sdkInfo, requestCode, requestId, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // The list holds one wrapper per returned ad, in the order the SDK gave them.
                List<YoYoAd> list = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    // Every wrapper in the batch shares the single sdkInfo, so a click on any of
                    // them increments the same click count.
                    final TouTiaoYoYoAd yoYoAd = new TouTiaoYoYoAd(ad, adPlaceId);
                    yoYoAd.setSdkInfo(sdkInfo);
                    // Each wrapper keeps its own price, while the batch's SdkInfo takes only the
                    // first ad's price below.
                    yoYoAd.setEcpm(price(ad.getMediaExtraInfo()));
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            addStatistics(position, 5);
                            sdkInfo.adClick();
                            if (mAdView != null) {
                                mAdView.onAdClick(sdkInfo, requestCode, requestId, view);
                            }
                            // The wrapper's callbacks run after mAdView for clicks, and likewise
                            // for shows.
                            yoYoAd.setAdClicked(sdkInfo, requestCode, requestId, view);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            addStatistics(position, 3);
                            if (mAdView != null) {
                                mAdView.adShow(sdkInfo, requestCode, requestId);
                            }
                            yoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                        }
                    });
                    list.add(yoYoAd);
                }
                // For prices "120" and "80" the batch ECPM becomes "120". An empty list leaves the
                // SdkInfo price unset by this request.
                if (!list.isEmpty()) {
                    sdkInfo.setECPM(list.get(0).getEcpm());
                }
                // Only the main source answers mAdView; another leaves its list in map under sort.
                if (isMain) {
                    if (mAdView != null) {
                        mAdView.adSuccess(sdkInfo, requestCode, requestId, list);
                    }
                    // The statistics entry for a loaded batch is recorded only for the main
                    // source.
                    addStatistics(position, 11);
                } else {
                    map.get(sort).setList(list);
                }
            }
        });
    }

    @Override
    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId, int requestTimes,
                               int requestPlace) {
        // Both interstitial kinds are served by the full-screen ad.
        getInteraction2(position, requestCode, requestId, adPlaceId, requestTimes, requestPlace);
    }

    @Override
    public void getInteraction2(final int position, final int requestCode, final long requestId, final String adPlaceId,
                                int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getInteraction2 position = " + position + ", adPlaceId = " + adPlaceId);
        // Both interstitial forms are typed AD_TYPE_INTERACTION_NEW, since getInteraction
        // delegates here.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        // One full-screen ad per request.
        mTTAdNative.loadFullScreenVideoAd(slot(adPlaceId, 1), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG, "Interaction onError " + code + " " + message);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                sdkInfo.setECPM(price(ad.getMediaExtraInfo()));
                final TouTiaoYoYoAd yoYoAd = new TouTiaoYoYoAd(ad, adPlaceId);
                yoYoAd.setSdkInfo(sdkInfo);
                // The wrapper's price is copied from sdkInfo, so the two always match for this ad.
                yoYoAd.setEcpm(sdkInfo.getECPM());
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        addStatistics(position, 3);
                        // Here the wrapper's callbacks hear the show before
                        // mAdInteractionListener, the reverse of the click and close order below.
                        yoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                        if (mAdInteractionListener != null) {
                            mAdInteractionListener.adShow(sdkInfo, requestCode);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        addStatistics(position, 5);
                        sdkInfo.adClick();
                        if (mAdInteractionListener != null) {
                            mAdInteractionListener.adClick(sdkInfo, requestCode);
                        }
                        // The video bar click gives no view, so the wrapper's click callbacks
                        // receive null.
                        yoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                    }

                    @Override
                    public void onAdClose() {
                        addStatistics(position, 6);
                        if (mAdInteractionListener != null) {
                            mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                        }
                        yoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                    }
                });
                // Unlike the express and reward paths, there is no isMain check here, so a loaded
                // interstitial reaches adReady for any source.
                addStatistics(position, 11);
                if (mAdInteractionListener != null) {
                    // The wrapper is handed over without being shown; nothing in this method
                    // displays the full-screen ad.
                    mAdInteractionListener.adReady(sdkInfo, requestCode, yoYoAd);
                }
            }
        });
    }

    /**
     * Serves both reward forms: EmptyAdFactory's form with the support flag lands here.
     */
    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId, final String adPlaceId,
                               String userId, final String rewardName, final int rewardAmount, int requestTimes,
                               int requestPlace) {
        LogUtil.d(TAG, "getRewardVideo position = " + position + ", adPlaceId = " + adPlaceId);
        // Reward requests follow the same pattern as the others, typed AD_TYPE_REWARD_VIDEO.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        // One reward video per request.
        mTTAdNative.loadRewardVideoAd(slot(adPlaceId, 1), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Reward load errors are logged at error level, unlike the debug logs of the other
                // kinds.
                LogUtil.e(TAG, "Reward onError " + code + " " + message);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                sdkInfo.setECPM(price(ad.getMediaExtraInfo()));
                final TouTiaoYoYoAd yoYoAd = new TouTiaoYoYoAd(ad, adPlaceId);
                yoYoAd.setSdkInfo(sdkInfo);
                // The wrapper gets the same price string as sdkInfo.
                yoYoAd.setEcpm(sdkInfo.getECPM());
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        addStatistics(position, 3);
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adShow(sdkInfo, requestCode, requestId);
                        }
                        // Listener first, then the wrapper's callbacks, for show, click and close
                        // alike.
                        yoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        addStatistics(position, 5);
                        sdkInfo.adClick();
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adClick(sdkInfo, requestCode, requestId);
                        }
                        yoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                    }

                    @Override
                    public void onAdClose() {
                        addStatistics(position, 6);
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adClose(sdkInfo, requestCode, requestId);
                        }
                        yoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        // The amount and name come from the request, as the SDK only says whether it verified.
                        addStatistics(position, 12);
                        if (mAdRewardVideoListener != null) {
                            // A failed verification is still reported, as one bean carrying false
                            // with the requested amount and name. For example, a request for 10
                            // coins gives (false, 10, "coins").
                            mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, requestId,
                                    Collections.singletonList(new RewardVideoBean(rewardVerify, rewardAmount, rewardName)));
                        }
                    }
                });
                // Only the main source answers; another source's video is dropped.
                if (isMain) {
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, yoYoAd);
                    }
                    // As in the feed path, the loaded entry is recorded only for the main source.
                    addStatistics(position, 11);
                }
            }
        });
    }

    @Override
    public String getSource() {
        // This factory's fixed source name, not a value taken from the SDK.
        return SOURCE_TOU_TIAO;
    }

    @Override
    public String getSdkVersion() {
        // Read from the SDK's ad manager each time it is called, not from the TTAdNative held
        // here.
        return TTAdSdk.getAdManager().getSDKVersion();
    }
}
