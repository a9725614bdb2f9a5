/*
 * Each request method builds an SdkInfo, stamps the request start, creates the SDK ad object with
 * an anonymous listener, and then starts the load. That listener stamps the end time, copies the
 * ECPM where it has one, counts statistics through the inherited addStatistics (4 on failure, 3 on
 * show, 5 on click, 11 when ready, 12 on reward), and calls the listener of that kind.
 * Interstitial and reward wrappers are built right after their SDK object, while express wrappers
 * are built on load and looked up by view.
 */
package com.vallaria.ad.tencent;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.yoyoplat.util.DisplayUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tencent GDT (Youlianghui) source, id 2. Serves splash (Activity form only), express, both
 * interstitial forms and reward video; every other kind keeps the adFail of EmptyAdFactory. Each
 * request builds an SdkInfo with a type code: 1 splash, 2 express, 4 / 5 interstitial, 6 reward
 * video.
 */
public class TencentAdFactory extends EmptyAdFactory {

    private static final String TAG = "TencentAdFactory";

    /**
     * The ads of the latest express and interstitial requests, released by destroy(). A later
     * successful request of the same kind replaces them.
     */
    private List<YoYoAd> mExpressAds;
    /**
     * Set only in onADReceive, so destroy releases only an interstitial that loaded, and a newer
     * receive replaces it.
     */
    private TencentYoYoAd mInteractionAd;

    public TencentAdFactory(Context context) {
        super(context);
    }

    @Override
    public void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
                            View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {
        // This overload has no activity, so it always ends in adFail with "activity is null".
        getSplashAd(null, position, requestCode, requestId, adPlaceId, parent, skipV, ratio, supportDeepLink,
                tolerateTime, requestTimes, requestPlace);
    }

    /**
     * The SdkInfo is built first with its start time and attempt count, so even the no-activity
     * failure reports them; the SDK splash then fetches and shows itself in parent.
     */
    @Override
    public void getSplashAd(Activity activity, final int position, final int requestCode, long requestId,
                            final String adPlaceId, ViewGroup parent, View skipV, double ratio, boolean supportDeepLink,
                            int tolerateTime, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getSplashAd activity = " + activity + ", position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        // On this path no SDK object is created and no statistic is counted; only the listener
        // hears of it.
        if (activity == null) {
            if (mAdSplashListener != null) {
                mAdSplashListener.adFail(requestCode, sdkInfo, "activity is null");
            }
            return;
        }
        // The listener reads the ECPM from the ad it belongs to, which exists only once the
        // constructor has returned.
        final SplashAD[] splashAD = new SplashAD[1];
        // The SDK calls back on this listener, which captures the position, requestCode, adPlaceId
        // and sdkInfo of this one request.
        splashAD[0] = new SplashAD(activity, adPlaceId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtil.d(TAG, "getSplashAd onADLoaded");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // A zero or negative ECPM is not copied onto sdkInfo.
                if (splashAD[0].getECPM() > 0) {
                    sdkInfo.setECPM(String.valueOf(splashAD[0].getECPM()));
                }
                // fetchAndShowIn shows the ad whatever adReadyShow answers; a false answer only
                // leaves statistic 11 out.
                if (mAdSplashListener != null) {
                    // adReady always precedes the adReadyShow question, and both go to the same
                    // listener.
                    mAdSplashListener.adReady(requestCode, sdkInfo);
                    if (!mAdSplashListener.adReadyShow(requestCode, sdkInfo)) {
                        return;
                    }
                }
                // Also counted when no splash listener is set.
                addStatistics(position, 11);
            }

            @Override
            public void onADPresent() {
                LogUtil.d(TAG, "getSplashAd onADPresent");
                // The show is counted before the listener hears of it.
                addStatistics(position, 3);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void onADClicked() {
                LogUtil.d(TAG, "getSplashAd onADClicked");
                addStatistics(position, 5);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adClick(requestCode, sdkInfo);
                }
            }

            @Override
            public void onADDismissed() {
                // Skip and the end of the countdown both arrive here.
                LogUtil.d(TAG, "getSplashAd onADDismissed");
                // At this point a skip cannot be told from a countdown end, so both go through the
                // inherited splashDismiss.
                splashDismiss(requestCode, adPlaceId, position);
            }

            @Override
            public void onNoAD(AdError adError) {
                // On failure no ECPM is read; only the end time, statistic 4 and the SDK's error
                // message are passed on.
                LogUtil.d(TAG, "getSplashAd onNoAD " + adError.getErrorMsg());
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, sdkInfo, adError.getErrorMsg());
                }
            }
        });
        // Loads and shows in one call, so the caller has no separate show step.
        splashAD[0].fetchAndShowIn(parent);
    }

    /**
     * A single load of count template views; each view gets its own wrapper, and the
     * view-to-wrapper map routes the later exposure, click and close events.
     */
    @Override
    public void getExpressAd(final int position, final int requestCode, final long requestId, final String adPlaceId,
                             int count, int width, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getExpressAd position = " + position + ", adPlaceId = " + adPlaceId + ", width = " + width);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        // width arrives in pixels and the template takes dp; zero or less asks for the full width.
        ADSize adSize = new ADSize(width > 0 ? DisplayUtil.px2dp(mContext, width) : ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // The wrapper of each view, so the events of a view reach the wrapper built for it.
        final Map<NativeExpressADView, TencentYoYoAd> ads = new HashMap<>();
        // Uses mContext directly; unlike the interstitial, the express ad is built without an
        // Activity.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, adSize, adPlaceId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                LogUtil.d(TAG, "getExpressAd onADLoaded " + views.size());
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                List<YoYoAd> list = new ArrayList<>();
                // Every wrapper of this load shares the one sdkInfo and the same success time.
                for (NativeExpressADView view : views) {
                    TencentYoYoAd ad = new TencentYoYoAd(view, adPlaceId);
                    ad.setSdkInfo(sdkInfo);
                    ad.setRequestId(requestId);
                    ad.setRequestSuccessTime(sdkInfo.getRequestEndTime());
                    ads.put(view, ad);
                    list.add(ad);
                }
                mExpressAds = list;
                // Only the main request notifies mAdView and counts statistic 11; any other leaves
                // the list on the AdResult kept in map under sort.
                if (isMain) {
                    if (mAdView != null) {
                        mAdView.adSuccess(sdkInfo, requestCode, requestId, list);
                    }
                    addStatistics(position, 11);
                } else {
                    map.get(sort).setList(list);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d(TAG, "getExpressAd onNoAD " + adError.getErrorMsg());
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // Failure is reported whatever isMain is, unlike success.
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(sdkInfo, requestCode, requestId, adError.getErrorMsg());
                }
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                LogUtil.d(TAG, "getExpressAd onADExposure");
                addStatistics(position, 3);
                // The views of one request share sdkInfo, so it carries the ECPM of the view shown last.
                if (view.getECPM() > 0) {
                    sdkInfo.setECPM(String.valueOf(view.getECPM()));
                }
                if (mAdView != null) {
                    mAdView.adShow(sdkInfo, requestCode, requestId);
                }
                // When a view is not in the map, the listener still hears the event but no wrapper
                // does.
                TencentYoYoAd ad = ads.get(view);
                if (ad != null) {
                    ad.setAdShow(sdkInfo, requestCode, requestId);
                }
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                LogUtil.d(TAG, "getExpressAd onADClicked");
                addStatistics(position, 5);
                if (mAdView != null) {
                    // The clicked SDK view is passed on as the View argument.
                    mAdView.onAdClick(sdkInfo, requestCode, requestId, view);
                }
                TencentYoYoAd ad = ads.get(view);
                if (ad != null) {
                    ad.setAdClicked(sdkInfo, requestCode, requestId, view);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                LogUtil.d(TAG, "getExpressAd onADClosed");
                TencentYoYoAd ad = ads.get(view);
                if (ad != null) {
                    ad.setAdDismissed(sdkInfo, requestCode, requestId);
                }
            }
        });
        // count is the number of template views asked for in this single load.
        nativeExpressAD.loadAD(count);
    }

    @Override
    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId, int requestTimes,
                               int requestPlace) {
        // The type code is the only difference from getInteraction2.
        loadInteraction(SdkInfo.AD_TYPE_INTERACTION, position, requestCode, requestId, adPlaceId, requestTimes, requestPlace);
    }

    @Override
    public void getInteraction2(int position, int requestCode, long requestId, String adPlaceId, int requestTimes,
                                int requestPlace) {
        loadInteraction(SdkInfo.AD_TYPE_INTERACTION_NEW, position, requestCode, requestId, adPlaceId, requestTimes, requestPlace);
    }

    /**
     * Both interstitial kinds load the same unified interstitial; adType (4 or 5) only marks the
     * SdkInfo.
     */
    private void loadInteraction(int adType, final int position, final int requestCode, final long requestId,
                                 final String adPlaceId, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getInteraction type = " + adType + ", position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, adType, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        // The interstitial needs an Activity: mContext if it is one, otherwise the current one.
        // With neither, the request fails at once with "must activity".
        Activity activity = mContext instanceof Activity ? (Activity) mContext
                : ActivityManager.getInstance().getCurrentActivity();
        // Counted as failure 4 at once, unlike the splash's no-activity path, which counts
        // nothing.
        if (activity == null) {
            addStatistics(position, 4);
            if (mAdInteractionListener != null) {
                mAdInteractionListener.adFail(sdkInfo, requestCode, "must activity");
            }
            return;
        }
        // The wrapper is made right after the SDK ad, before loading, so every callback can
        // forward to it.
        final TencentYoYoAd[] yoYoAd = new TencentYoYoAd[1];
        UnifiedInterstitialAD interstitialAD = new UnifiedInterstitialAD(activity, adPlaceId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtil.d(TAG, "getInteraction onADReceive");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // The wrapper's ECPM is copied unconditionally, unlike the splash and express
                // paths, which skip a non-positive value.
                yoYoAd[0].setRequestSuccessTime(sdkInfo.getRequestEndTime());
                sdkInfo.setECPM(yoYoAd[0].getEcpm());
                mInteractionAd = yoYoAd[0];
                if (mAdInteractionListener != null) {
                    // adReady goes out for every request; this path does not consult isMain.
                    mAdInteractionListener.adReady(sdkInfo, requestCode, yoYoAd[0]);
                }
                addStatistics(position, 11);
            }

            @Override
            public void onNoAD(AdError adError) {
                // A failed show (no activity) arrives here too, after adReady.
                LogUtil.d(TAG, "getInteraction onNoAD " + adError.getErrorMsg());
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, adError.getErrorMsg());
                }
                // The wrapper hears the failure after the listener does.
                yoYoAd[0].setAdFail(sdkInfo, requestCode, requestId, adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                LogUtil.d(TAG, "getInteraction onADExposure");
                addStatistics(position, 3);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                }
                yoYoAd[0].setAdShow(sdkInfo, requestCode, requestId);
            }

            @Override
            public void onADClicked() {
                LogUtil.d(TAG, "getInteraction onADClicked");
                addStatistics(position, 5);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                }
                // An interstitial has no view to pass, so the wrapper gets null as the clicked
                // view.
                yoYoAd[0].setAdClicked(sdkInfo, requestCode, requestId, null);
            }

            @Override
            public void onADClosed() {
                LogUtil.d(TAG, "getInteraction onADClosed");
                if (mAdInteractionListener != null) {
                    // A close produces no statistic; the listener hears of it first, then the
                    // wrapper.
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                }
                yoYoAd[0].setAdDismissed(sdkInfo, requestCode, requestId);
            }
        });
        yoYoAd[0] = new TencentYoYoAd(interstitialAD, adPlaceId);
        yoYoAd[0].setSdkInfo(sdkInfo);
        yoYoAd[0].setRequestId(requestId);
        // Loads only; showing is left to whoever holds the YoYoAd handed over by adReady.
        interstitialAD.loadAD();
    }

    /**
     * The form with the cached-callback flag reaches this one through EmptyAdFactory; the flag
     * changes nothing here, as the ad is ready to show when it loads.
     */
    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId, final String adPlaceId,
                               String userId, final String rewardName, final int rewardAmount, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getRewardVideo position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        final TencentYoYoAd[] yoYoAd = new TencentYoYoAd[1];
        // Built from mContext, so loading a reward video needs no Activity.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(mContext, adPlaceId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtil.d(TAG, "getRewardVideo onADLoad");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                yoYoAd[0].setRequestSuccessTime(sdkInfo.getRequestEndTime());
                // Copied unconditionally, like the interstitial's.
                sdkInfo.setECPM(yoYoAd[0].getEcpm());
                // Only the main request reports success.
                if (isMain) {
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, yoYoAd[0]);
                    }
                    // Only the main request counts statistic 11, so a non-main load reports
                    // nothing.
                    addStatistics(position, 11);
                }
            }

            @Override
            public void onADShow() {
                LogUtil.d(TAG, "getRewardVideo onADShow");
                addStatistics(position, 3);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adShow(sdkInfo, requestCode, requestId);
                }
                yoYoAd[0].setAdShow(sdkInfo, requestCode, requestId);
            }

            @Override
            public void onADClick() {
                LogUtil.d(TAG, "getRewardVideo onADClick");
                addStatistics(position, 5);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClick(sdkInfo, requestCode, requestId);
                }
                yoYoAd[0].setAdClicked(sdkInfo, requestCode, requestId, null);
            }

            @Override
            public void onReward() {
                LogUtil.d(TAG, "getRewardVideo onReward");
                // The reward amount and name come from the request arguments, not from the SDK.
                List<RewardVideoBean> rewards = new ArrayList<>();
                // A single entry flagged true; for example, a request for 10 "coin" yields the
                // entry (true, 10, "coin").
                rewards.add(new RewardVideoBean(true, rewardAmount, rewardName));
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, requestId, rewards);
                }
                // Counted after the listener has heard of the reward.
                addStatistics(position, 12);
            }

            @Override
            public void onADClose() {
                LogUtil.d(TAG, "getRewardVideo onADClose");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClose(sdkInfo, requestCode, requestId);
                }
                // A close produces no statistic; the wrapper hears of it after the listener.
                yoYoAd[0].setAdDismissed(sdkInfo, requestCode, requestId);
            }

            @Override
            public void onError(AdError adError) {
                LogUtil.d(TAG, "getRewardVideo onError " + adError.getErrorMsg());
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, adError.getErrorMsg());
                }
                yoYoAd[0].setAdFail(sdkInfo, requestCode, requestId, adError.getErrorMsg());
            }
        });
        yoYoAd[0] = new TencentYoYoAd(rewardVideoAD, adPlaceId);
        yoYoAd[0].setSdkInfo(sdkInfo);
        yoYoAd[0].setRequestId(requestId);
        // Loads only; the video is shown later through the YoYoAd passed to adSuccess.
        rewardVideoAD.loadAD();
    }

    /**
     * Releases the views of the latest express request and the latest interstitial. A reward video
     * holds nothing to release.
     */
    @Override
    public void destroy() {
        // super runs first, then this source's own ads are released; the fields are nulled, so a
        // second destroy releases nothing more.
        super.destroy();
        if (mExpressAds != null) {
            for (YoYoAd ad : mExpressAds) {
                ad.release();
            }
            mExpressAds = null;
        }
        if (mInteractionAd != null) {
            mInteractionAd.release();
            mInteractionAd = null;
        }
    }

    @Override
    public String getSource() {
        return "TENCENT";
    }

    @Override
    public String getSdkVersion() {
        // Read from the linked SDK at run time rather than fixed here.
        return SDKStatus.getIntegrationSDKVersion();
    }
}
