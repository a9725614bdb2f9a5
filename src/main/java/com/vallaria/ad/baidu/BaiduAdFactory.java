/*
 * Connects the Baidu Mobads SDK's splash, feed (native and express), banner, express interstitial
 * and rewarded video ads to the factory interface it extends. Each request method builds an
 * SdkInfo through getAdSdkInfo, stamps the start time and retry count, creates the SDK object with
 * a listener, and starts loading. SDK callbacks then record a statistics code through
 * addStatistics and pass events to inherited listener fields. For feed, banner and reward ads, the
 * isMain flag decides whether a loaded ad goes to the listener or is stored in the AdResult found
 * at map.get(sort). Splash, interstitial and reward SDK objects live in fields that callbacks read
 * at callback time, so those callbacks see the object stored by the most recent request of that
 * kind.
 */
package com.vallaria.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.confusion.YYBannerAd;
import com.vallaria.ad.confusion.YYRewardVideoAd;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Request methods only start a load; results arrive later through SDK callbacks. Anything a
 * callback needs is therefore either held in final locals of the request or read from fields when
 * the callback runs.
 */
public class BaiduAdFactory extends EmptyAdFactory {
    private static final String TAG = "BaiduAdFactory";
    /**
     * Wraps the current mRewardVideoAd. It is replaced on each reward request just before load()
     * and released in destroy; reward callbacks null-check it before updating it.
     */
    private BaiduYoYoAd mBaiduYoYoAd; //用于百度的激励视频
    private final int adType = 1;
    /**
     * The latest SDK objects per format. Callbacks read these fields, not the local of their own
     * request, to copy the eCPM level into SdkInfo.
     */
    private RewardVideoAd mRewardVideoAd;
    private SplashAd mSplashAd;
    private ExpressInterstitialAd mExpressInterstitialAd;

    public BaiduAdFactory(Context context) {
        super(context);
    }

    @Override
    public String getSource() {
        return "BAIDU";
    }


    /**
     * 开屏广告
     */
    @Override
    public void getSplashAd(int position,int requestCode, long adId, String adPlaceId, ViewGroup adsParent, View skipViewContainer, double ratio, boolean supportDeepLink, int tolerateTime,int requestTimes,int requestPlace) {
        // Passes a null Activity to the full overload, which builds the SplashAd from mContext and
        // so does not depend on the Activity argument.
        getSplashAd(null, position,requestCode, adId, adPlaceId, adsParent, skipViewContainer, ratio, supportDeepLink, tolerateTime,requestTimes, requestPlace);
    }

    @Override
    public void getSplashAd(Activity activity, int position,final int requestCode, long adId, final String adPlaceId, ViewGroup adsParent, View skipViewContainer, double ratio, boolean supportDeepLink, int tolerateTime,int requestTimes,int requestPlace) {
        LogUtil.e(TAG, "getSplashAd position = " + position + ", adPlaceId = " + adPlaceId);
        // One SdkInfo per splash request, captured by every callback below, so show, click and
        // failure reports all describe the same request.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH,requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        mSplashAd = new SplashAd(mContext, adPlaceId, new SplashInteractionListener() {
            @Override
            public void onLpClosed() {
                LogUtil.e(TAG, "getSplashAd onLpClosed");
            }

            @Override
            public void onAdPresent() { //广告展现
                // On presentation, the code records statistics code 3, copies the eCPM level from
                // the current mSplashAd into sdkInfo, and only then reports adShow, so listeners
                // see the level already set.
                LogUtil.e(TAG, "getSplashAd onAdPresent " + mAdSplashListener);
                addStatistics(position,3);
                if (mSplashAd != null) {
                    sdkInfo.setECPMLevel(mSplashAd.getECPMLevel());
                }
                if (mAdSplashListener != null) {
                    mAdSplashListener.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void onAdDismissed() { //广告结束
                LogUtil.e(TAG, "getSplashAd onAdDismissed ");
                // Dismissal goes to the inherited splashDismiss with the request code, placement
                // id and position rather than to the listener directly.
                splashDismiss(requestCode,adPlaceId,position);
            }

            @Override
            public void onADLoaded() {
                LogUtil.e(TAG, "getSplashAd onADLoaded ");
                // adReady is always sent first. adReadyShow then acts as a gate: if it returns
                // false, the callback returns before recording code 11. With no listener set, code
                // 11 is recorded unconditionally.
                if (mAdSplashListener != null) {
                    mAdSplashListener.adReady(requestCode, sdkInfo);
                }
                if (mAdSplashListener != null) {
                    if (!mAdSplashListener.adReadyShow(requestCode, sdkInfo)) {
                        return;
                    }
                }
                addStatistics(position,11);
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtil.e(TAG, "getSplashAd onAdFailed " + reason);
                // Failure records code 4 and forwards the SDK's reason string unchanged.
                addStatistics(position,4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, sdkInfo, reason);
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.e(TAG, "getSplashAd onAdClick ");
                addStatistics(position,5);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adClick(requestCode, sdkInfo);
                }
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtil.e(TAG, "getSplashAd onAdCacheSuccess ");
            }

            @Override
            public void onAdCacheFailed() {
                LogUtil.e(TAG, "getSplashAd onAdCacheFailed ");
            }
        });
        // Loading and displaying happen in one call into adsParent; no separate show call follows
        // in this class.
        mSplashAd.loadAndShow(adsParent);
    }

    @Override
    public void getNativeAd(int position,int requestCode, long adId, int count, final String adPlaceId, int requestTimes,int requestPlace) {
        LogUtil.e(TAG, "getNativeAd ad position = " + position + ", adPlaceId = " + adPlaceId);
        getNativeAd(position,requestCode, adId, count, adPlaceId, false, requestTimes,requestPlace);
    }

    @Override
    public void getNativeAd2(int position,int requestCode, long adId, int count, final String adPlaceId, int requestTimes,int requestPlace) {
        LogUtil.e(TAG, "getNativeAd ad position = " + position + ", adPlaceId = " + adPlaceId);
        getNativeAd(position,requestCode, adId, count, adPlaceId, false, requestTimes,requestPlace);
    }

    @Override
    public void getExpressAd(int position,int requestCode, long adId, final String adPlaceId, int count, int width,int requestTimes,int requestPlace) {
        LogUtil.e(TAG, "getExpressAd ad position = " + position + ", adPlaceId = " + adPlaceId);
        getNativeAd(position,requestCode, adId, count, adPlaceId, true, requestTimes,requestPlace);
    }

    /**
     * The request-level SdkInfo is used for success and failure reports.
     */
    private void getNativeAd(int position,final int requestCode, final long adId, int count, final String adPlaceId, boolean isExpress, int requestTimes,int requestPlace) {
        // This request-level SdkInfo is created once per call, separate from the per-ad SdkInfo
        // objects made for each response.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE,requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        BaiduNativeManager nativeManager = new BaiduNativeManager(mContext, adPlaceId);
        // The static AdFactory.sShowDownloadPopup flag selects the download confirmation policy
        // passed to the SDK: 2 when true, 1 otherwise.
        RequestParameters requestParameters = new RequestParameters
                .Builder()
                .downloadAppConfirmPolicy(
                        AdFactory.sShowDownloadPopup ? 2 : 1)
                .build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A non-empty list goes down the success path. An empty one is reported as a
                // failure with the message "no ad" and statistics code 4.
                int size = list.size();
                LogUtil.e(TAG, "getNativeAd onNativeLoad size1 = " + size);
                if (size > 0) {
                    List<YoYoAd> yoYoAdList = new ArrayList<>(size);
                    for (final NativeResponse response : list) {
                        // Each response gets its own SdkInfo so exposure eCPM and click reports
                        // for one ad do not overwrite another's. For example, three responses
                        // produce three per-ad SdkInfo objects plus the request-level one used in
                        // adSuccess.
                        final SdkInfo adSdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE,requestPlace);
                        adSdkInfo.setRequestStartTime(System.currentTimeMillis());
                        adSdkInfo.setRequestTimes(requestTimes);

                        // The wrapper keeps the response together with an interaction listener
                        // that reports clicks and exposures against this ad's own SdkInfo.
                        BaiduYoYoAd yoYoAd = new BaiduYoYoAd(mContext, adPlaceId, response, new NativeResponse.AdInteractionListener() {
                            @Override
                            public void onAdClick() {
                                // A click records code 5 and forwards to mAdView with a null final
                                // argument.
                                addStatistics(position,5);
                                if (mAdView != null) {
                                    mAdView.onAdClick(adSdkInfo, requestCode, adId, null);
                                }
                            }

                            @Override
                            public void onADExposed() { //广告曝光
                                // Exposure records code 3 and copies this response's own eCPM
                                // level, not a shared one, before reporting adShow.
                                addStatistics(position,3);
                                if (response != null) {
                                    adSdkInfo.setECPMLevel(response.getECPMLevel());
                                }
                                if (mAdView != null) {
                                    mAdView.adShow(adSdkInfo, requestCode, adId);
                                }
                            }

                            @Override
                            public void onAdUnionClick() {

                            }

                            @Override
                            public void onADExposureFailed(int reason) {

                            }

                            @Override
                            public void onADStatusChanged() {

                            }
                        }, isExpress);
                        // The request code, request id and per-ad SdkInfo are stamped on each
                        // wrapper so later consumers can match an ad back to its request.
                        yoYoAd.setRequestCode(requestCode);
                        yoYoAd.setRequestId(adId);
                        yoYoAd.setSdkInfo(adSdkInfo);
                        yoYoAdList.add(yoYoAd);
                    }
                    // On the main path, one adSuccess carries the whole list and code 11 is
                    // recorded once per batch, not once per ad. Three ads give one call with a
                    // list of three. Otherwise the list is only stored, with no listener call and
                    // no code 11.
                    if (isMain) {
                        LogUtil.e(TAG, "yoyo ad tt success main");
                        if (mAdView != null) {
                            mAdView.adSuccess(sdkInfo, requestCode, adId, yoYoAdList);
                        }
                        addStatistics(position,11);
                    } else {
                        LogUtil.e(TAG, "yoyo ad tt success");
                        // An AdResult must already be stored in map under sort, because the result
                        // is used without a null check.
                        AdResult adResult = map.get(sort);
                        adResult.setList(yoYoAdList);
                    }
                } else {
                    LogUtil.e(TAG, "yoyo ad tt fail no ad");
                    addStatistics(position,4);
                    if (mAdView != null) {
                        mAdView.adFail(sdkInfo, requestCode, adId, "no ad");
                    }
                }
            }

            @Override
            public void onNativeFail(int reasonCode, String message) {
                LogUtil.e(TAG, "yoyo ad tt fail");
                addStatistics(position,4);
                if (mAdView != null) {
                    mAdView.adFail(sdkInfo, requestCode, adId, message);
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                LogUtil.e(TAG, "getNativeAd onNoAd:" + msg);
                addStatistics(position,4);
                if (mAdView != null) {
                    mAdView.adFail(sdkInfo, requestCode, adId, msg);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.e(TAG, "getNativeAd onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "getNativeAd onVideoDownloadFailed");
            }

            @Override
            public void onLpClosed() {
                LogUtil.e(TAG, "getNativeAd onLpClosed");
            }
        });
    }


    /**
     * 横幅广告
     */
    @Override
    public void getBanner(int position,final int requestCode, final long adId, final String adPlaceId, final ViewGroup adsParent, int width, int height, int requestTimes,final int requestPlace) {
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_BANNER,requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);

        // The banner size comes straight from the width and height arguments. The same params
        // object is used when attaching directly and when storing a YYBannerAd.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        AdView adView = new AdView(mContext, adPlaceId);

        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdShow(JSONObject info) {
                addStatistics(position,3);
                if (mAdBannerListener != null) {
                    mAdBannerListener.adShow(sdkInfo, requestCode, adId);
                }
            }

            @Override
            public void onAdReady(AdView view) {
                //广告条资源缓冲完毕开发者此时可以调用方法展示广告条
                if (isMain){
                    if (mAdBannerListener != null) {
                        mAdBannerListener.adSuccess(sdkInfo, requestCode, adId);
                    }
                    addStatistics(position,11);
                    adsParent.removeAllViews();
                    adsParent.addView(view, layoutParams);
                    adsParent.setVisibility(View.VISIBLE);
                }else {
                    AdResult adResult = map.get(sort);
                    adResult.setYYBannerAd(new YYBannerAd(view, layoutParams));
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // Banner failure records code 4 and forwards the SDK's reason string.
                addStatistics(position,4);
                if (mAdBannerListener != null) {
                    mAdBannerListener.adFail(sdkInfo, requestCode, adId,reason);
                }
            }

            @Override
            public void onAdClick(JSONObject info) {
                // Click records code 5 before notifying the listener.
                addStatistics(position,5);
                if (mAdBannerListener != null) {
                    mAdBannerListener.adClick(sdkInfo, requestCode, adId);
                }
            }

            @Override
            public void onAdClose(JSONObject info) {
                // Close is forwarded as adDismissed; no statistics code is recorded for it.
                if (mAdBannerListener != null) {
                    mAdBannerListener.adDismissed(sdkInfo, requestCode, adId);
                }
            }
        });

    }


    @Override
    public void getInteraction(int position,int requestCode, long adId, String adPlaceId, int requestTimes,int requestPlace) {
        LogUtil.e(TAG, "getInteraction position = " + position + ", adPlaceId = " + adPlaceId + ", mContext = " + mContext);
        getInteraction2(position,requestCode, adId, adPlaceId, requestTimes,requestPlace);
    }


    /**
     * 插屏广告
     */
    @Override
    public void getInteraction2(int position,final int requestCode, final long adId, final String adPlaceId, int requestTimes,int requestPlace) {
        LogUtil.e(TAG, "getInteraction2 position = " + position + ", adPlaceId = " + adPlaceId + ", mContext = " + mContext);
        // Interstitials report under SdkInfo.AD_TYPE_INTERACTION_NEW.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW,requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        // Uses the application context when one is available and falls back to mContext. If
        // mContext is null, current is null as well.
        Context current = mContext != null && mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
        mExpressInterstitialAd = new ExpressInterstitialAd(current, adPlaceId);
        // The wrapper is built around the SDK object before loading. Every callback then updates
        // this same wrapper, and it is the object handed out in adReady.
        final BaiduYoYoAd yoYoAd = new BaiduYoYoAd(mExpressInterstitialAd);
        yoYoAd.setSdkInfo(sdkInfo);
        mExpressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onAdClick() {
                LogUtil.e(TAG, "getInteraction2 onAdClick");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                }

                yoYoAd.setAdClicked(sdkInfo, requestCode, adId, null);
            }

            @Override
            public void onAdClose() {
                LogUtil.e(TAG, "getInteraction2 onAdClose");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                }

                yoYoAd.setAdDismissed(sdkInfo, requestCode, adId);
            }

            @Override
            public void onAdFailed(int reasonCode, String reasonMsg) {
                LogUtil.e(TAG, "getInteraction2 onAdFailed:" + reasonMsg);
                // Failure paths call AnalysisUtils directly with code 4 and the id stored in adIds
                // for this position, or 0 when none is stored.
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, reasonMsg);
                }

                yoYoAd.setAdFail(sdkInfo, requestCode, adId, reasonMsg);
            }

            @Override
            public void onNoAd(int reasonCode, String reasonMsg) {
                LogUtil.e(TAG, "getInteraction2 onNoAd:" + reasonMsg);
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, reasonMsg);
                }

                yoYoAd.setAdFail(sdkInfo, requestCode, adId, reasonMsg);
            }

            @Override
            public void onADExposed() { //广告曝光
                LogUtil.e(TAG, "getInteraction2 onADExposed");
                if (mExpressInterstitialAd != null) {
                    sdkInfo.setECPMLevel(mExpressInterstitialAd.getECPMLevel());
                }
                if (yoYoAd != null) {
                    yoYoAd.setAdShow(sdkInfo, requestCode, adId);
                }

                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                }
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onADLoaded() { //加载成功
                LogUtil.e(TAG, "getInteraction2 onAdReady");

            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.e(TAG, "getInteraction2 onVideoDownloadSuccess");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adReady(sdkInfo, requestCode, yoYoAd);
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "getInteraction2 onVideoDownloadFailed");
                // A video download failure counts as a failure: it records code 4 and sends the
                // fixed message "Video download failed" to both the listener and the wrapper.
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "Video download failed");
                }

                if (yoYoAd != null) {
                    yoYoAd.setAdFail(sdkInfo, requestCode, adId, "Video download failed");
                }
            }

            @Override
            public void onLpClosed() {

            }


        });
        // Only loads. No show call is made here; the caller receives the wrapper through adReady.
        mExpressInterstitialAd.load();
    }

    /**
     * 激励视频广告
     */
    @Override
    public void getRewardVideo(int position,final int requestCode, final long adId, final String adPlaceId, String userId, String rewardName, int rewardAmount,  int requestTimes,int requestPlace) {
        LogUtil.e(TAG, "getRewardVideo position:" + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO,requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        mRewardVideoAd = new RewardVideoAd(mContext, adPlaceId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.e(TAG, "getRewardVideo onAdShow");
                // Show copies the eCPM level from the current mRewardVideoAd, notifies the
                // listener, records code 3, and then updates the wrapper.
                if (mRewardVideoAd != null) {
                    sdkInfo.setECPMLevel(mRewardVideoAd.getECPMLevel());
                }
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adShow(sdkInfo, requestCode, adId);
                }

                addStatistics(position,3);
                if (mBaiduYoYoAd != null) {
                    mBaiduYoYoAd.setAdShow(sdkInfo, requestCode, adId);
                }
            }

            @Override
            public void onAdClick() {
                // Click notifies the listener before recording code 5, then marks the wrapper with
                // a null final argument.
                LogUtil.e(TAG, "getRewardVideo onAdClick");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClick(sdkInfo, requestCode, adId);
                }
                addStatistics(position,5);
                if (mBaiduYoYoAd != null) {
                    mBaiduYoYoAd.setAdClicked(sdkInfo, requestCode, adId, null);
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // Close is forwarded to the listener and wrapper without a statistics code;
                // playScale is only received here.
                LogUtil.e(TAG, "getRewardVideo onAdClose");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClose(sdkInfo, requestCode, adId);
                }

                if (mBaiduYoYoAd != null) {
                    mBaiduYoYoAd.setAdDismissed(sdkInfo, requestCode, adId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // Failure records code 4 and forwards the SDK's reason to the listener and the
                // wrapper.
                LogUtil.e(TAG, "getRewardVideo onAdFailed:" + reason);
                addStatistics(position,4);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, adId, reason);
                }

                if (mBaiduYoYoAd != null) {
                    mBaiduYoYoAd.setAdFail(sdkInfo, requestCode, adId, reason);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.e(TAG, "getRewardVideo onVideoDownloadSuccess");
                // Success is signalled when the video download finishes, not in onAdLoaded. On the
                // main path, the listener receives mBaiduYoYoAd and code 11 is recorded. Otherwise
                // a YYRewardVideoAd around the current mRewardVideoAd is stored in the AdResult
                // under sort.
                if (isMain){
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, adId, mBaiduYoYoAd);
                    }
                    addStatistics(position,11);
                }else {
                    AdResult adResult = map.get(sort);
                    adResult.setYYRewardVideoAd(new YYRewardVideoAd(mRewardVideoAd));
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "getRewardVideo onVideoDownloadFailed");
                // Download failure forwards the fixed message "VideoDownloadFailed" to the
                // listener and the wrapper.
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, adId,"VideoDownloadFailed");
                }

                if (mBaiduYoYoAd != null) {
                    mBaiduYoYoAd.setAdFail(sdkInfo, requestCode, adId, "VideoDownloadFailed");
                }
            }

            @Override
            public void playCompletion() {
                LogUtil.e(TAG, "getRewardVideo playCompletion");
            }

            @Override
            public void onAdLoaded() {
                LogUtil.e(TAG, "getRewardVideo onAdLoaded");

            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtil.e(TAG, "getRewardVideo onAdSkip");
            }


            @Override
            public void onRewardVerify(boolean isRewardVerify) {
                LogUtil.e(TAG, "getRewardVideo onRewardVerify");
                List<RewardVideoBean> rewardVideoBeans = new ArrayList<>();
                RewardVideoBean rewardVideoBean = new RewardVideoBean(isRewardVerify, rewardAmount, rewardName);
                rewardVideoBeans.add(rewardVideoBean);
                LogUtil.e("rewardVerify " + isRewardVerify);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, adId, rewardVideoBeans);
                }

                addStatistics(position,12);
            }

        }, false);

        // Created after the SDK object exists and before load(), so callbacks fired by this load
        // find the wrapper already in place.
        mBaiduYoYoAd = new BaiduYoYoAd(mRewardVideoAd);
        mRewardVideoAd.load();
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            if (mBaiduYoYoAd != null) {
                mBaiduYoYoAd.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    /**
     * Returns -1 when no WindowManager is available. On API 17 and up it uses getRealSize, the
     * full display size; below that it uses getSize, which can be smaller than the physical
     * display. The result is in pixels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) wm.getDefaultDisplay().getRealSize(point);
        else wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * Same lookup as getScreenWidth, returning the y size, or -1 when no WindowManager is
     * available.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) wm.getDefaultDisplay().getRealSize(point);
        else wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

}
