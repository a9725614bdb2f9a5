/*
 * Connects the app's ad factory contract to the mediation SDK for splash, native or express,
 * interstitial-full and reward video ads. Each request method builds an SdkInfo for reporting,
 * stamps the start time, creates the SDK ad object and loads it with a slot that carries requestId
 * and positionId as extras. Results arrive only through SDK callbacks. These stamp the end time,
 * record a statistic with addStatistics and forward to the splash, native view, interaction or
 * reward listener inherited from EmptyAdFactory. Loaded ads are wrapped in GroMoreYoYoAd and kept
 * in fields that destroy releases, and each new load overwrites the previous wrapper.
 */
package com.vallaria.ad.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.vallaria.ad.activity.AdActivity;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.DisplayUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides splash, express and native2, interstitial, reward video, version, source and destroy;
 * any factory method not overridden here keeps the behaviour inherited from EmptyAdFactory.
 */
public class GroMoreAdFactory extends EmptyAdFactory {

    private final String TAG = "GroMoreAdFactory";
    /**
     * Native loader from the latest loadNativeAd call; callbacks capture their own request
     * arguments, so replacing this field does not change where an earlier load's per-request data
     * goes.
     */
    private GMUnifiedNativeAd mUnifiedNativeAd;

    private GroMoreYoYoAd mInteractionAd;
    /**
     * Wrapper of the last interstitial-full ad from getInteraction2, built only after the SDK
     * reports it cached and isReady is true.
     */
    private GroMoreYoYoAd mFullVideoAd;
    /**
     * Wrapper of the last reward ad, assigned by whichever of the two reward callbacks
     * isCachedCallback selects.
     */
    private GroMoreYoYoAd mRewardVideoAd;
    /**
     * One wrapper per ad from the latest non-empty native load; a later success reassigns it, so
     * destroy releases only the most recent batch.
     */
    private List<YoYoAd> mNativeAdList;
    // 屏幕宽度（像素）
    private int mWidth;

    /**
     * Measures the screen width once; when no window service is returned, mWidth stays 0 and later
     * default-width native requests send 0.
     */
    public GroMoreAdFactory(Context context) {
        super(context);
        LogUtil.d(TAG, "create");
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // From API 17, real metrics include the area taken by system bars, so the full
            // physical width is stored; older versions fall back to the app-usable metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // 17
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            // widthPixels follows the current orientation, so a factory created in landscape
            // records the longer side, e.g. 1920 instead of 1080.
            mWidth = dm.widthPixels;
        }
    }

    /**
     * Reports the mediation SDK's own version string, not a value kept by this factory.
     */
    @Override
    public String getSdkVersion() {
        return TTMediationAdSdk.getSdkVersion();
    }

    /**
     * Has no Activity to pass on, so it delegates with null and the request always ends in adFail
     * with "activity is null" before any SDK call.
     */
    @Override
    public void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup adsParent, View skipView
            , double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {
        getSplashAd(null, position, requestCode, requestId, adPlaceId, adsParent, skipView, ratio
                , supportDeepLink, tolerateTime, requestTimes, requestPlace);
    }

    /**
     * Loads a splash and shows it as soon as loading succeeds; show, click, skip and dismiss
     * events then arrive through the splash listener attached below.
     */
    @Override
    public void getSplashAd(Activity activity, int position, int requestCode, long requestId, String adPlaceId, ViewGroup adsParent, View skipView
            , double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getSplashAd activity = " + activity + ", position = " + position + ", adPlaceId = " + adPlaceId);

        // 上报日志标识
        SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, requestPlace);
        // The start time is stamped before the activity check, so even the null-activity failure
        // reports it, while the end time is only set by the load callbacks.
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        // The SDK splash object needs an Activity, so without one nothing is loaded and no
        // statistic is recorded; only adFail fires.
        if (activity == null) {
            if (mAdSplashListener != null) {
                mAdSplashListener.adFail(requestCode, sdkInfo, "activity is null");
            }
            return;
        }

        // Final so that both anonymous classes below can reference the same ad instance.
        final GMSplashAd splashAd = new GMSplashAd(activity, adPlaceId);
        // Display events reuse the load's sdkInfo, so the ECPM fields written on show are also
        // present in the later click report.
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShowFail(AdError adError) {
                // A show failure is only logged; the listener receives neither adShow nor adFail
                // for it.
                LogUtil.d(TAG, "getSplashAd onAdShowFail");
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "getSplashAd onAdShow");
                // 广告成功打开
                addStatistics(position, 3);
                if (splashAd != null) {
                    LogUtil.d(TAG, "getSplashAd ad load infos: " + splashAd.getAdLoadInfoList());
                    // Price and network details are read at show time and copied into sdkInfo
                    // before adShow is reported; a null info leaves any earlier values in place.
                    GMAdEcpmInfo adEcpmInfo = splashAd.getShowEcpm();
                    LogUtil.d(TAG, "SplashAd position = " + position + ", GMAdEcpmInfo = " + adEcpmInfo);
                    if (adEcpmInfo != null) {
                        sdkInfo.setECPM(adEcpmInfo.getPreEcpm());
                        sdkInfo.setGromoreSource(adEcpmInfo.getAdNetworkPlatformName());
                        sdkInfo.setGromoreAdPlaceId(adEcpmInfo.getAdNetworkRitId());
                        sdkInfo.setGromoreBiddingType(adEcpmInfo.getReqBiddingType());                    }
                }
                if (mAdSplashListener != null) {
                    // 上报曝光
                    mAdSplashListener.adShow(requestCode, sdkInfo);
                }
            }

            // A skip and the countdown ending take the same path: statistic 6, then the inherited
            // splashDismiss with this request's code, place id and position.
            @Override
            public void onAdSkip() {
                LogUtil.d(TAG, "getSplashAd onAdSkip");
                //点击跳过按钮
                addStatistics(position, 6);
                splashDismiss(requestCode, adPlaceId, position);
            }

            @Override
            public void onAdDismiss() {
                LogUtil.d(TAG, "getSplashAd onAdDismiss");
                //开屏广告倒计时结束时关闭
                addStatistics(position, 6);
                splashDismiss(requestCode, adPlaceId, position);
            }

            // Click reporting passes the same sdkInfo, now carrying the values set in onAdShow if
            // show came first.
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "getSplashAd onAdClicked");
                //开屏广告点击跳转
                addStatistics(position, 5);
                if (mAdSplashListener != null) {
                    // 上报点击
                    mAdSplashListener.adClick(requestCode, sdkInfo);
                }
            }
        });
        // The image size is fixed at 1080x1920 whatever size adsParent has; the download type is 1
        // when the static AdFactory.sShowDownloadPopup flag is set, otherwise 0.
        splashAd.loadAd(new GMAdSlotSplash.Builder()
                        .setImageAdSize(1080, 1920)  //开屏广告尺寸
                        .setSplashButtonType(1) //设置跳过与倒计时样式（仅开屏生效）
                        .setDownloadType(AdFactory.sShowDownloadPopup ? 1 : 0) //弹窗类型
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setExtraObject("requestId", requestId)
                        .setExtraObject("positionId", position)
                        .build(),
                new GMSplashAdLoadCallback() {

                    /**
                     * 开屏广告加载失败回调
                     * @param adError 失败原因
                     */
                    @Override
                    public void onSplashAdLoadFail(AdError adError) {
                        LogUtil.e(TAG, "getSplashAd load splash ad error : " + adError.code + ", " + adError.message);
                        // Load failure and timeout both stamp the end time, record statistic 4 and
                        // call adFail; a timeout passes a fixed message instead of the SDK's.
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        addStatistics(position, 4);
                        if (mAdSplashListener != null) {
                            mAdSplashListener.adFail(requestCode, sdkInfo, adError != null ? adError.message : "unknown");
                        }
                    }

                    /**
                     * 开屏广告加载成功回调
                     */
                    @Override
                    public void onSplashAdLoadSuccess() {
                        // A listener that returns false from adReadyShow stops the flow here, so
                        // the ad is neither shown nor reported ready and no end time is stamped;
                        // with no listener the ad is shown anyway.
                        if (mAdSplashListener != null && !mAdSplashListener.adReadyShow(requestCode, sdkInfo)) {
                            LogUtil.e(TAG, "getSplashAd 不需要展示");
                            return;
                        }
                        if (splashAd != null) {
                            // showAd runs before the end time is stamped and adReady is called, so
                            // the recorded request duration includes the show call.
                            splashAd.showAd(adsParent);

                            //获取分包对应的渠道SDK adnName , SdkName 使用的价格
                            LogUtil.e(TAG, "getSplashAd adNetworkPlatformId: " + splashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + splashAd.getAdNetworkRitId() + "   preEcpm: " + splashAd.getPreEcpm());
                            sdkInfo.setRequestEndTime(System.currentTimeMillis());

                            if (splashAd!= null) {
                                LogUtil.d(TAG, "getSplashAd ad load infos: " + splashAd.getAdLoadInfoList());
                            }

                            if (mAdSplashListener != null) {
                                mAdSplashListener.adReady(requestCode, sdkInfo);
                            }
                        }
                        LogUtil.e(TAG, "getSplashAd load splash ad success ");
                    }

                    /**
                     * 开屏广告加载超时回调
                     */
                    @Override
                    public void onAdLoadTimeout() {
                        LogUtil.i(TAG, "getSplashAd 开屏广告加载超时.......");
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        addStatistics(position, 4);
                        if (mAdSplashListener != null) {
                            mAdSplashListener.adFail(requestCode, sdkInfo, "开屏广告加载超时");
                        }
                    }
                });
    }

    /**
     * Express ads use the native path with style type 1, which asks for a slot height of 0 and
     * passes true as the last GroMoreYoYoAd constructor argument.
     */
    @Override
    public void getExpressAd(int position, int requestCode, long requestId, String adPlaceId, int adCount, int imgWidth, int requestTimes, int requestPlace) {
        loadNativeAd(position, requestCode, requestId, adPlaceId, adCount, imgWidth, 1, requestTimes, requestPlace);
    }

    /**
     * Native2 uses style type 2 with imgWidth -1, so loadNativeAd falls back to the screen width
     * and asks for a height of 340.
     */
    @Override
    public void getNativeAd2(int position, int requestCode, long requestId, int adCount, String adPlaceId, int requestTimes, int requestPlace) {
        LogUtil.e(TAG, "yoyo ad GroMore fail not support NativeAd2");
        loadNativeAd(position, requestCode, requestId, adPlaceId, adCount, -1, 2, requestTimes, requestPlace);
    }

    /**
     * Shared native loader: builds the slot and loads, and on success gives every returned ad its
     * own SdkInfo and listener before the list goes to mAdView or, for non-main requests, into the
     * AdResult held in map under sort.
     */
    public void loadNativeAd(int position, int requestCode, long requestId, String adPlaceId, int adCount, int imgWidth, int adStyleType, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getExpressAd position = " + position + ", adPlaceId = " + adPlaceId);
        // Any negative width means the screen width, e.g. -1 on a 1080-px-wide screen becomes
        // 1080; the slot receives it converted by DisplayUtil.px2dp, while the nativeAdWidth extra
        // keeps the raw pixel value.
        if (imgWidth < 0) {
            imgWidth = mWidth;
        }
        // Each request replaces mUnifiedNativeAd; the previous instance is not released here.
        mUnifiedNativeAd = new GMUnifiedNativeAd(mContext, adPlaceId);

        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(adStyleType) //设置原生广告的样式
                .setImageAdSize(DisplayUtil.px2dp(mContext, imgWidth), adStyleType == 1 ? 0 : 340) //单位dp, 信息流: 根据广告平台配置的宽高比填写对应的宽高
                .setAdCount(Math.min(adCount, 3))//信息流广告（自渲染、模版渲染）最多支持3个
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setDownloadType(AdFactory.sShowDownloadPopup ? 1 : 0)
                .setExtraObject("requestId", requestId)
                .setExtraObject("positionId", position)
                .setExtraObject("nativeAdWidth", imgWidth)
                .setBidNotify(true)//是否开启 bidding 结果回传
                .build();

        // 上报日志标识
        SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        // Held in a final local so that each per-ad SdkInfo built on success shares the request's
        // start time.
        final long startTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(startTime);
        mUnifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            /**
             * 原生广告加载失败的回调
             * @param adError 失败原因
             */
            @Override
            public void onAdLoadedFail(AdError adError) {
                // A null error still yields a message string, so adFail always receives text.
                String errMessage = adError != null ? adError.message : "adError is null";
                LogUtil.e(TAG, "yoyo ad GroMore fail " + errMessage);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(sdkInfo, requestCode, requestId, errMessage);
                }
            }

            /**
             * 原生广告加载成功的返回
             * @param list 广告列表
             */
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                LogUtil.d(TAG, "onAdLoaded position = " + position + ", adPlaceId = " + adPlaceId);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());

                // An empty list counts as a failure: statistic 4 and adFail "no ad", and
                // mNativeAdList keeps the previous batch because the return comes before it is
                // reassigned.
                if (list.size() <= 0) {
                    LogUtil.e(TAG, "yoyo ad GroMore fail no ad");
                    addStatistics(position, 4);
                    if (mAdView != null) {
                        mAdView.adFail(sdkInfo, requestCode, requestId, "no ad");
                    }
                    return;
                }

                mNativeAdList = new ArrayList<>(list.size());
                for (final GMNativeAd nativeAd : list) {
                    // Each ad gets a fresh SdkInfo instead of the request-level one, so one ad's
                    // show-time ECPM does not overwrite another's; all share startTime, and each
                    // gets the end time stamped when this loop reaches it.
                    final SdkInfo adSdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
                    adSdkInfo.setRequestTimes(requestTimes);
                    adSdkInfo.setRequestStartTime(startTime);
                    adSdkInfo.setRequestEndTime(System.currentTimeMillis());

                    GroMoreYoYoAd groMoreYoYoAd = new GroMoreYoYoAd(mContext, nativeAd, adPlaceId,
                            adStyleType == 1);
                    groMoreYoYoAd.setSdkInfo(adSdkInfo);

                    // Clicks and shows are forwarded twice: to the factory-wide mAdView with this
                    // ad's SdkInfo, and to the ad's own wrapper through setAdClicked or setAdShow.
                    nativeAd.setNativeAdListener(new GMNativeAdListener() {
                        @Override
                        public void onAdClick() {
                            LogUtil.d(TAG, "onAdClick position = " + position + ", adPlaceId = " + adPlaceId);
                            addStatistics(position, 5);
                            if (mAdView != null) {
                                mAdView.onAdClick(adSdkInfo, requestCode, requestId, null);
                            }
                            if (groMoreYoYoAd != null) {
                                groMoreYoYoAd.setAdClicked(adSdkInfo, requestCode, requestId, null);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.d(TAG, "onAdShow position = " + position + ", adPlaceId = " + adPlaceId);
                            addStatistics(position, 3);
                            if (nativeAd != null) {
                                // As with splash, price and network fields come from getShowEcpm
                                // at show time and are written into this ad's SdkInfo before
                                // adShow is reported.
                                GMAdEcpmInfo adEcpmInfo = nativeAd.getShowEcpm();
                                LogUtil.d(TAG, "NativeAd position = " + position + ", GMAdEcpmInfo = " + adEcpmInfo);
                                if (adEcpmInfo != null) {
                                    adSdkInfo.setECPM(adEcpmInfo.getPreEcpm());
                                    adSdkInfo.setGromoreSource(adEcpmInfo.getAdNetworkPlatformName());
                                    adSdkInfo.setGromoreAdPlaceId(adEcpmInfo.getAdNetworkRitId());
                                    adSdkInfo.setGromoreBiddingType(adEcpmInfo.getReqBiddingType());                                }
                            }
                            if (mAdView != null) {
                                mAdView.adShow(adSdkInfo, requestCode, requestId);
                            }
                            if (groMoreYoYoAd != null) {
                                groMoreYoYoAd.setAdShow(adSdkInfo, requestCode, requestId);
                            }
                        }
                    });
                    mNativeAdList.add(groMoreYoYoAd);
                }

                // Main requests hand the batch to mAdView with the request-level sdkInfo and
                // record statistic 11; non-main requests only attach the list to the AdResult
                // stored under sort and make no listener call.
                if (isMain) {
                    LogUtil.e(TAG, "yoyo ad GroMore success main");
                    if (mAdView != null) {
                        mAdView.adSuccess(sdkInfo, requestCode, requestId, mNativeAdList);
                    }
                    addStatistics(position, 11);
                } else {
                    LogUtil.e(TAG, "yoyo ad GroMore success");
                    // Requires map to already hold an AdResult under sort.
                    AdResult adResult = map.get(sort);
                    adResult.setList(mNativeAdList);
                }
            }
        });

    }


    /**
     * Plain interstitial requests are served by the same interstitial-full flow as
     * getInteraction2.
     */
    @Override
    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getInteraction position = " + position + ", adPlaceId = " + adPlaceId + ", mContext = " + mContext);

        getInteraction2(position, requestCode, requestId, adPlaceId, requestTimes, requestPlace);
    }

    /**
     * Loads an interstitial-full ad and reports it to mAdInteractionListener only once the SDK
     * says it is cached and ready; the plain load callback only logs.
     */
    @Override
    public void getInteraction2(int position, int requestCode, long requestId, String adPlaceId, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getInteraction2 position = " + position + ", adPlaceId = " + adPlaceId);

        // 上报日志标识
        SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());

        // Uses mContext when it is an Activity that is not finishing, otherwise wraps it in a new
        // AdActivity, because the SDK constructor takes an Activity.
        Activity interstitialActivity = mContext instanceof Activity
                && !((Activity) mContext).isFinishing()
                ? (Activity) mContext : new AdActivity(mContext);

        final GMInterstitialFullAd interstitialFullAd = new GMInterstitialFullAd(interstitialActivity, adPlaceId);

        // The user id is empty and the orientation is 1 on every request; the network-specific
        // options come from the GMAdOptionUtil builders.
        interstitialFullAd.loadAd(new GMAdSlotInterstitialFull.Builder()
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setUserID("")
                        .setOrientation(1)
                        .setDownloadType(AdFactory.sShowDownloadPopup ? 1 : 0)
                        .setExtraObject("requestId", requestId)
                        .setExtraObject("positionId", position)
                        .setBidNotify(true)//是否开启 bidding 结果回传
                        .build(),
                new GMInterstitialFullAdLoadCallback() {
                    @Override
                    public void onInterstitialFullLoadFail(AdError adError) {
                        String errMessage = adError != null ? adError.message : "adError is null";
                        LogUtil.e(TAG, "getInteraction2 onError " + errMessage);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        addStatistics(position, 4);
                        if (mAdInteractionListener != null) {
                            mAdInteractionListener.adFail(sdkInfo, requestCode, errMessage);
                        }
                    }

                    @Override
                    public void onInterstitialFullAdLoad() {
                        LogUtil.e(TAG, "getInteraction2 onFullVideoAdLoad");
                    }

                    // A cached callback is checked again with isReady; only then is the wrapper
                    // built and its price read, otherwise the request fails with "not ready" and
                    // statistic 4.
                    @Override
                    public void onInterstitialFullCached() {
                        LogUtil.e(TAG, "getInteraction2 onFullVideoCached");
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (interstitialFullAd != null && interstitialFullAd.isReady()) {
                            mFullVideoAd = new GroMoreYoYoAd(interstitialFullAd, adPlaceId);
                            GMAdEcpmInfo adEcpmInfo = interstitialFullAd.getShowEcpm();
                            if (adEcpmInfo != null) {
                                LogUtil.d(TAG, "getInteraction2 setEcpm position = " + position + ", preEcpm = " + adEcpmInfo.getPreEcpm());
                                mFullVideoAd.setEcpm(adEcpmInfo.getPreEcpm());
                            }
                            // Listener, request code and sdkInfo are set on the wrapper only when
                            // a listener exists; with none, mFullVideoAd is still stored and later
                            // released in destroy, but no caller receives it.
                            if (mAdInteractionListener != null) {
                                mFullVideoAd.setAdInteractionListener(mAdInteractionListener);
                                mFullVideoAd.setRequestCode(requestCode);
                                mFullVideoAd.setSdkInfo(sdkInfo);
                                mAdInteractionListener.adReady(sdkInfo, requestCode, mFullVideoAd);
                            }
                        } else {
                            LogUtil.e(TAG, "getInteraction2 onFullVideoCached but not ready ");
                            addStatistics(position, 4);
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adFail(sdkInfo, requestCode, "not ready");
                            }
                        }
                    }
                });

    }

    /**
     * Delegates with isCachedCallback false, so the ad is published from onRewardVideoAdLoad
     * rather than from the cached callback.
     */
    @Override
    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId, String rewardName, int rewardAmount, int requestTimes, int requestPlace) {
        getRewardVideo(position, requestCode, requestId, adPlaceId, userId, rewardName, rewardAmount, false, requestTimes, requestPlace);
    }

    /**
     * Loads a reward video whose slot is muted at volume 0 with a reward of 3 units set in the
     * builder, and publishes it from the load or the cached callback depending on
     * isCachedCallback.
     */
    @Override
    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId, String rewardName, int rewardAmount, boolean isCachedCallback, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getRewardVideo position = " + position + ", adPlaceId = " + adPlaceId);

        // 上报日志标识
        SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());

        // Same Activity choice as in getInteraction2: a live Activity context, else a new
        // AdActivity wrapper.
        final Activity rewardVideoActivity = mContext instanceof Activity
                && !((Activity) mContext).isFinishing()
                ? (Activity) mContext : new AdActivity(mContext);

        final GMRewardAd rewardAd = new GMRewardAd(rewardVideoActivity, adPlaceId);

        rewardAd.loadAd(new GMAdSlotRewardVideo.Builder()
                        .setMuted(true)
                        .setVolume(0F)
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setRewardName("金币") // 奖励的名称
                        .setRewardAmount(3)  //奖励的数量
                        .setUserID("")//用户id,必传参数
                        .setOrientation(1) //设置横竖屏
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setDownloadType(AdFactory.sShowDownloadPopup ? 1 : 0)
                        .setExtraObject("requestId", requestId)
                        .setExtraObject("positionId", position)
                        .setBidNotify(true)//是否开启 bidding 结果回传
                        .build(),
                new GMRewardedAdLoadCallback() {
                    @Override
                    public void onRewardVideoLoadFail(AdError adError) {
                        // Reward failures join the SDK code and message, e.g. code 5 with message
                        // "timeout" gives "5_timeout".
                        String errMessage = adError != null ? adError.code + "_" + adError.message : "adError is null";
                        LogUtil.e(TAG, "getRewardVideo onRewardVideoLoadFail " + errMessage);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        addStatistics(position, 4);
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, errMessage);
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad() {
                        LogUtil.e(TAG, "getRewardVideo onRewardVideoAdLoad");
                        // Only one of the load and cached callbacks acts for a given request: this
                        // one when isCachedCallback is false, onRewardVideoCached when it is true,
                        // and the other only logs.
                        if (!isCachedCallback) {
                            if (rewardAd != null) {
                                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                                mRewardVideoAd = new GroMoreYoYoAd(rewardAd, adPlaceId);
                                mRewardVideoAd.setSdkInfo(sdkInfo);
                                mRewardVideoAd.setRequestCode(requestCode);
                                mRewardVideoAd.setAdRewardVideoListener(mAdRewardVideoListener);
                                // Only main requests fire adSuccess and record statistic 11;
                                // non-main requests just keep the wrapper in mRewardVideoAd, with
                                // no callback and no map update.
                                if (isMain) {
                                    if (mAdRewardVideoListener != null) {
                                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, mRewardVideoAd);
                                    }
                                    addStatistics(position, 11);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRewardVideoCached() {
                        LogUtil.e(TAG, "getRewardVideo onRewardVideoCached");
                        // Mirrors onRewardVideoAdLoad, so the end time reflects when the cached
                        // callback fired rather than when the load callback did.
                        if (isCachedCallback) {
                            if (rewardAd != null) {
                                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                                mRewardVideoAd = new GroMoreYoYoAd(rewardAd, adPlaceId);
                                mRewardVideoAd.setSdkInfo(sdkInfo);
                                mRewardVideoAd.setRequestCode(requestCode);
                                mRewardVideoAd.setAdRewardVideoListener(mAdRewardVideoListener);
                                if (isMain) {
                                    if (mAdRewardVideoListener != null) {
                                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, mRewardVideoAd);
                                    }
                                    addStatistics(position, 11);
                                }
                            }
                        }

                    }
                });

    }

    /**
     * Runs the inherited teardown first, then releases every wrapper this factory still holds; an
     * exception from any release is printed rather than thrown, and the releases after it are
     * skipped.
     */
    @Override
    public void destroy() {
        super.destroy();
        try {
            if (mInteractionAd != null) {
                mInteractionAd.release();
            }
            if (mNativeAdList != null && mNativeAdList.size() > 0) {
                for (YoYoAd iYoYoAd : mNativeAdList) {
                    iYoYoAd.release();
                }
            }
            if (mFullVideoAd != null) {
                mFullVideoAd.release();
            }
            if (mRewardVideoAd != null) {
                mRewardVideoAd.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed source key, the same for every instance of this factory.
     */
    @Override
    public String getSource() {
        return "GRO_MORE";
    }

}
