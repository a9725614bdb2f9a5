/*
 * Each request follows one pattern. info builds an SdkInfo stamped with the request count and
 * start time, and an anonymous KS listener is built around it. The request is then either sent to
 * the KS load manager or fails at once through a direct call to that listener's onError. Loaded
 * ads are wrapped in KSYoYoAd, stamped with price, SdkInfo and request id, and handed to the
 * inherited listener field for that ad kind, while addStatistics records show, click, failure and
 * ready events by position. Feed and native loads share nativeLoaded and nativeFail, which read
 * the inherited isMain, map and sort.
 */
package com.vallaria.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Kuaishou (source 10) ad factory. The KS position id is a number: a placeId that does not parse as
 * a long fails at once through the same path as an SDK load error. Serves splash (Activity form
 * only), express feed, self-render native, full-screen video as interstitial, and reward video;
 * the 10-arg getRewardVideo reaches the 9-arg one through EmptyAdFactory.
 */
public class KSAdFactory extends EmptyAdFactory {

    private static final String TAG = "KSAdFactory";
    /**
     * Prefix of the error text for a placeId that does not parse; "12a" gives "placeId is not a
     * number: 12a".
     */
    private static final String NOT_NUMBER = "placeId is not a number: ";

    public KSAdFactory(Context context) {
        super(context);
    }

    /**
     * Null when adPlaceId is not a long.
     */
    private static KsScene scene(String adPlaceId, int count) {
        try {
            // Long.parseLong throws NumberFormatException for null, empty or non-digit text, so
            // all of these give a null scene; "12345" gives a scene for id 12345 asking for count
            // ads, and splash, interstitial and reward pass 1.
            return new KsScene.Builder(Long.parseLong(adPlaceId)).adNum(count).build();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Each call makes a new SdkInfo through the inherited getAdSdkInfo and starts its clock now;
     * every load path later sets the end time, so end minus start is the load duration.
     */
    private SdkInfo info(String adPlaceId, int position, int adType, int requestTimes, int requestPlace) {
        SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, adType, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        return sdkInfo;
    }

    /**
     * Writes one price to both the SdkInfo and the ad so the two report the same text, e.g. an
     * ECPM of 150 becomes "150"; returns the same ad so it can be used inline.
     */
    private static KSYoYoAd stamp(KSYoYoAd ad, SdkInfo sdkInfo, long requestId, int ecpm) {
        sdkInfo.setECPM(String.valueOf(ecpm));
        ad.setEcpm(String.valueOf(ecpm));
        ad.setSdkInfo(sdkInfo);
        ad.setRequestId(requestId);
        return ad;
    }

    @Override
    public void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
                            View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes,
                            int requestPlace) {
        // Without an activity this ends in adFail, as in the Vivo factory.
        getSplashAd(null, position, requestCode, requestId, adPlaceId, parent, skipV, ratio, supportDeepLink,
                tolerateTime, requestTimes, requestPlace);
    }

    @Override
    public void getSplashAd(final Activity activity, final int position, final int requestCode, long requestId,
                            final String adPlaceId, final ViewGroup parent, View skipV, double ratio,
                            boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getSplashAd position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = info(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, requestTimes, requestPlace);
        // The listener is built before the checks below so that local failures and SDK failures
        // end in the same adFail report with the same statistic.
        KsLoadManager.SplashScreenAdListener listener = new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "getSplashAd onError " + code + " " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, sdkInfo, msg);
                }
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // When adReadyShow answers false, the ad is dropped without adding a view, setting
                // an end time or reporting ready; with no splash listener at all the ad is shown.
                if (mAdSplashListener != null && !mAdSplashListener.adReadyShow(requestCode, sdkInfo)) {
                    LogUtil.e(TAG, "getSplashAd 不需要展示");
                    return;
                }
                // The price is written only after the show decision, so a declined ad leaves the
                // ECPM on sdkInfo unwritten.
                sdkInfo.setECPM(String.valueOf(ad.getECPM()));
                // The ad view fills parent, so parent must be non-null here since addView is
                // called on it directly.
                parent.addView(ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        addStatistics(position, 5);
                        sdkInfo.adClick();
                        if (mAdSplashListener != null) {
                            mAdSplashListener.adClick(requestCode, sdkInfo);
                        }
                    }

                    @Override
                    public void onAdShowStart() {
                        addStatistics(position, 3);
                        if (mAdSplashListener != null) {
                            mAdSplashListener.adShow(requestCode, sdkInfo);
                        }
                    }

                    @Override
                    public void onAdShowEnd() {
                        // Normal end and a skip both go through splashDismiss, so the app sees one
                        // kind of dismissal either way.
                        splashDismiss(requestCode, adPlaceId, position);
                    }

                    @Override
                    public void onSkippedAd() {
                        splashDismiss(requestCode, adPlaceId, position);
                    }
                }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Ready is reported only after the view is attached to parent, and before the
                // statistic is recorded.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdSplashListener != null) {
                    mAdSplashListener.adReady(requestCode, sdkInfo);
                }
                addStatistics(position, 11);
            }
        };
        KsScene scene = scene(adPlaceId, 1);
        // A null activity is checked first, so without an activity the placeId is never parsed and
        // the message names the activity.
        if (activity == null) {
            listener.onError(0, "activity is null");
        } else if (scene == null) {
            listener.onError(0, NOT_NUMBER + adPlaceId);
        } else {
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, listener);
        }
    }

    @Override
    public void getExpressAd(final int position, final int requestCode, final long requestId, final String adPlaceId,
                             int count, int width, final int requestTimes, final int requestPlace) {
        LogUtil.d(TAG, "getExpressAd position = " + position + ", adPlaceId = " + adPlaceId);
        // This SdkInfo stands for the whole request and receives the end time and first price;
        // each loaded ad gets its own SdkInfo below, so clicks are counted per ad.
        final SdkInfo sdkInfo = info(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestTimes, requestPlace);
        KsLoadManager.FeedAdListener listener = new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                nativeFail(sdkInfo, position, requestCode, requestId, msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                List<YoYoAd> list = new ArrayList<>();
                for (KsFeedAd ad : ads) {
                    // AdClick is made before its ad because KSYoYoAd takes the click handler at
                    // construction; the finished ad is then stored back into it so show and click
                    // can reach the ad's own callbacks.
                    AdClick click = new AdClick(info(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestTimes, requestPlace), position,
                            requestCode, requestId);
                    click.ad = stamp(new KSYoYoAd(mContext, adPlaceId, ad, click), click.sdkInfo, requestId, ad.getECPM());
                    list.add(click.ad);
                }
                // An empty result is turned into a failure inside nativeLoaded rather than here.
                nativeLoaded(list, sdkInfo, position, requestCode, requestId);
            }
        };
        KsScene scene = scene(adPlaceId, count);
        if (scene == null) {
            listener.onError(0, NOT_NUMBER + adPlaceId);
        } else {
            // Feed ads use loadConfigFeedAd and native ads loadNativeAd; both end in nativeLoaded
            // or nativeFail.
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, listener);
        }
    }

    @Override
    public void getNativeAd(final int position, final int requestCode, final long requestId, int count,
                            final String adPlaceId, final int requestTimes, final int requestPlace) {
        LogUtil.d(TAG, "getNativeAd position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = info(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestTimes, requestPlace);
        KsLoadManager.NativeAdListener listener = new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                nativeFail(sdkInfo, position, requestCode, requestId, msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                List<YoYoAd> list = new ArrayList<>();
                for (KsNativeAd ad : ads) {
                    AdClick click = new AdClick(info(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestTimes, requestPlace), position,
                            requestCode, requestId);
                    click.ad = stamp(new KSYoYoAd(mContext, adPlaceId, ad, click), click.sdkInfo, requestId, ad.getECPM());
                    list.add(click.ad);
                }
                nativeLoaded(list, sdkInfo, position, requestCode, requestId);
            }
        };
        KsScene scene = scene(adPlaceId, count);
        if (scene == null) {
            listener.onError(0, NOT_NUMBER + adPlaceId);
        } else {
            KsAdSDK.getLoadManager().loadNativeAd(scene, listener);
        }
    }

    @Override
    public void getNativeAd2(int position, int requestCode, long requestId, int count, String adPlaceId,
                             int requestTimes, int requestPlace) {
        // Served exactly as getNativeAd, with the same scene and listener.
        getNativeAd(position, requestCode, requestId, count, adPlaceId, requestTimes, requestPlace);
    }

    /**
     * Only the main source answers mAdView (and counts 11); another keeps its ads in map under sort.
     */
    private void nativeLoaded(List<YoYoAd> list, SdkInfo sdkInfo, int position, int requestCode, long requestId) {
        // An empty list reports "no ad" through the failure path, so adSuccess is never called
        // with no ads.
        if (list.isEmpty()) {
            nativeFail(sdkInfo, position, requestCode, requestId, "no ad");
            return;
        }
        sdkInfo.setRequestEndTime(System.currentTimeMillis());
        // The request-level price is that of the first ad, e.g. ads priced 200 then 150 report
        // "200".
        sdkInfo.setECPM(list.get(0).getEcpm());
        if (isMain) {
            if (mAdView != null) {
                mAdView.adSuccess(sdkInfo, requestCode, requestId, list);
            }
            addStatistics(position, 11);
        } else {
            // A non-main source reports nothing to mAdView and records no ready statistic; the
            // list waits in the map entry under sort, which must already exist.
            map.get(sort).setList(list);
        }
    }

    /**
     * Failure always records statistic 4 and reaches mAdView, whether or not this source is main.
     */
    private void nativeFail(SdkInfo sdkInfo, int position, int requestCode, long requestId, String msg) {
        LogUtil.e(TAG, "native fail " + msg);
        sdkInfo.setRequestEndTime(System.currentTimeMillis());
        addStatistics(position, 4);
        if (mAdView != null) {
            mAdView.adFail(sdkInfo, requestCode, requestId, msg);
        }
    }

    /**
     * Show and click of one feed or native ad, reported by KSYoYoAd once the app binds its view.
     */
    private class AdClick implements IAdClick {
        private final SdkInfo sdkInfo;
        private final int position;
        private final int requestCode;
        private final long requestId;
        /**
         * Assigned right after its KSYoYoAd is built, before that ad joins the list handed to the
         * app.
         */
        private KSYoYoAd ad;

        AdClick(SdkInfo sdkInfo, int position, int requestCode, long requestId) {
            this.sdkInfo = sdkInfo;
            this.position = position;
            this.requestCode = requestCode;
            this.requestId = requestId;
        }

        @Override
        public void onAdShow() {
            // Order on show: statistic, then the factory listener, then the ad's own callbacks.
            addStatistics(position, 3);
            if (mAdView != null) {
                mAdView.adShow(sdkInfo, requestCode, requestId);
            }
            ad.setAdShow(sdkInfo, requestCode, requestId);
        }

        @Override
        public void onAdClick(View view) {
            addStatistics(position, 5);
            // Counts the click on this ad's own SdkInfo, so only this ad's count rises.
            sdkInfo.adClick();
            if (mAdView != null) {
                mAdView.onAdClick(sdkInfo, requestCode, requestId, view);
            }
            ad.setAdClicked(sdkInfo, requestCode, requestId, view);
        }
    }

    @Override
    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId, int requestTimes,
                               int requestPlace) {
        // Served by the same full-screen video as getInteraction2.
        getInteraction2(position, requestCode, requestId, adPlaceId, requestTimes, requestPlace);
    }

    @Override
    public void getInteraction2(final int position, final int requestCode, final long requestId,
                                final String adPlaceId, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getInteraction2 position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = info(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW, requestTimes, requestPlace);
        KsLoadManager.FullScreenVideoAdListener listener = new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "getInteraction2 onError " + code + " " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                // A null or empty list goes through onError, giving the same end time, statistic
                // and adFail as an SDK error.
                if (ads == null || ads.isEmpty()) {
                    onError(0, "no ad");
                    return;
                }
                // Only the first ad is used; the scene asks for one.
                KsFullScreenVideoAd ad = ads.get(0);
                // Built without a click handler; this ad's events come from the full-screen
                // listener set next.
                final KSYoYoAd yoYoAd = stamp(new KSYoYoAd(mContext, adPlaceId, ad), sdkInfo, requestId, ad.getECPM());
                ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        addStatistics(position, 5);
                        sdkInfo.adClick();
                        if (mAdInteractionListener != null) {
                            mAdInteractionListener.adClick(sdkInfo, requestCode);
                        }
                        // A full-screen click has no view to report, so null is passed.
                        yoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                    }

                    @Override
                    public void onPageDismiss() {
                        if (mAdInteractionListener != null) {
                            mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                        }
                        yoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        // Shows are counted when video play starts, not when the page opens.
                        addStatistics(position, 3);
                        yoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                        if (mAdInteractionListener != null) {
                            mAdInteractionListener.adShow(sdkInfo, requestCode);
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        // e.g. code 1 and extra 2 give "onVideoPlayError 1 2"; the same message
                        // goes to the listener and to the ad's callbacks.
                        String msg = "onVideoPlayError " + code + " " + extra;
                        addStatistics(position, 4);
                        if (mAdInteractionListener != null) {
                            mAdInteractionListener.adFail(sdkInfo, requestCode, msg);
                        }
                        yoYoAd.setAdFail(sdkInfo, requestCode, requestId, msg);
                    }
                });
                // Unlike the reward path, ready is reported and counted whether or not isMain is
                // set, and the listener receives the ad so it can show it later.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adReady(sdkInfo, requestCode, yoYoAd);
                }
                addStatistics(position, 11);
            }
        };
        KsScene scene = scene(adPlaceId, 1);
        if (scene == null) {
            listener.onError(0, NOT_NUMBER + adPlaceId);
        } else {
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, listener);
        }
    }

    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId,
                               final String adPlaceId, String userId, final String rewardName,
                               final int rewardAmount, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getRewardVideo position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = info(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO, requestTimes, requestPlace);
        KsLoadManager.RewardVideoAdListener listener = new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "getRewardVideo onError " + code + " " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    onError(0, "no ad");
                    return;
                }
                KsRewardVideoAd ad = ads.get(0);
                final KSYoYoAd yoYoAd = stamp(new KSYoYoAd(mContext, adPlaceId, ad), sdkInfo, requestId, ad.getECPM());
                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        addStatistics(position, 5);
                        sdkInfo.adClick();
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adClick(sdkInfo, requestCode, requestId);
                        }
                        yoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                    }

                    @Override
                    public void onPageDismiss() {
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adClose(sdkInfo, requestCode, requestId);
                        }
                        yoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        addStatistics(position, 3);
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adShow(sdkInfo, requestCode, requestId);
                        }
                        yoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        String msg = "onVideoPlayError " + code + " " + extra;
                        addStatistics(position, 4);
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, msg);
                        }
                        yoYoAd.setAdFail(sdkInfo, requestCode, requestId, msg);
                    }

                    @Override
                    public void onRewardVerify() {
                        // The reward name and amount come from the request, as in the Baidu factory.
                        addStatistics(position, 12);
                        if (mAdRewardVideoListener != null) {
                            // Each verify sends one bean marked true with the request's amount and
                            // name, e.g. rewardAmount 10 and "coin" give (true, 10, "coin").
                            mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, requestId,
                                    Collections.singletonList(new RewardVideoBean(true, rewardAmount, rewardName)));
                        }
                    }
                });
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // Only the main source reports adSuccess and records statistic 11; for other
                // sources the ad is loaded and given its listener, but no result reaches
                // mAdRewardVideoListener.
                if (isMain) {
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, yoYoAd);
                    }
                    addStatistics(position, 11);
                }
            }
        };
        KsScene scene = scene(adPlaceId, 1);
        if (scene == null) {
            listener.onError(0, NOT_NUMBER + adPlaceId);
        } else {
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, listener);
        }
    }

    @Override
    public String getSource() {
        // Short name of this source for callers that compare sources by string.
        return "KS";
    }

    @Override
    public String getSdkVersion() {
        // Version text read from the KS SDK on each call.
        return KsAdSDK.getSDKVersion();
    }
}
