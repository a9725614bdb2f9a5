/*
 * Adapts the MBridge SDK to the factory interface inherited from EmptyAdFactory. Each request
 * method splits adPlaceId into two identifiers, builds the matching MBridge handler and attaches
 * an SDK listener before starting the load. That listener forwards load, show, click, close and
 * failure events to the inherited listener for that format and records them through addStatistics.
 * Splash ads load and show in one call. Native, express, interstitial and reward ads are wrapped
 * in an MbYoYoAd that carries the handler and SdkInfo so the ad can be shown later. Native and
 * express successes replace the shared mNativeAdList and either report it at once when isMain is
 * set or store it on map.get(sort).
 */
package com.vallaria.ad.mbridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.ad.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Event codes passed to addStatistics are the same in every format here: 11 on load success, 4 on
 * failure, 3 on impression, 5 on click, and 12 on a completed reward view.
 */
public class MbAdFactory extends EmptyAdFactory {

    /**
     * Public so other code can match this factory's getSource value without an instance.
     */
    public static final String SOURCE_MBRIDGE = "MBRIDGE";
    private static final String TAG = MbAdFactory.class.getSimpleName();
    /**
     * Shared by getExpressAd and getNativeAd. Each load success assigns a new one-element list, so
     * the list handed on holds only the ad from the latest success, and a later success does not
     * change a list already passed on.
     */
    private ArrayList<YoYoAd> mNativeAdList;

    public MbAdFactory(Context context) {
        super(context);
    }

    /**
     * Loads and shows in one step into adContainer. skipV, ratio, tolerateTime and requestId are
     * not read here. The listeners capture sdkInfo, position and requestCode, so every callback
     * reports against this one request.
     */
    @Override
    public void getSplashAd(final Activity activity, final int position, final int requestCode, final long requestId,
                            final String adPlaceId, final ViewGroup adContainer,
                            View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {

        // With supportDeepLink set, the value passed to setLoadTimeOut rises from 30000 to 50000.
        // Otherwise it stays at 30000.
        long fetchDelay = 30000;
        if (supportDeepLink) {
            fetchDelay = 50000;
        }

        // adPlaceId has the form "placementId_unitId"
        String placementId = null;
        String unitId = null;
        // Splits on every underscore and keeps the first two parts. For example "123_456" gives
        // placementId "123" and unitId "456", and "1_2_3" gives "1" and "2". An id without an
        // underscore, or a null one, leaves both as null for the handler.
        if (!StringUtil.isNull(adPlaceId)) {
            if (adPlaceId.contains("_")) {
                String[] parts = adPlaceId.split("_");
                placementId = parts[0];
                unitId = parts[1];
            }
        }

        // The start time is stamped here, before the handler exists, and each load callback stamps
        // the end time. The span therefore covers handler setup and the SDK load.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        MBSplashHandler splashHandler = new MBSplashHandler(activity, placementId, unitId);

        splashHandler.setLoadTimeOut(fetchDelay);
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int reqType) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // adReadyShow works as a gate. When the listener exists and returns false, neither
                // adReady nor statistic 11 is recorded and only a log line is written, though the
                // end time above has already been stamped. With no listener at all, the statistic
                // is still recorded.
                if (mAdSplashListener == null || mAdSplashListener.adReadyShow(requestCode, sdkInfo)) {
                    if (mAdSplashListener != null) mAdSplashListener.adReady(requestCode, sdkInfo);
                    addStatistics(position, 11);
                    LogUtil.e(TAG, "onLoadSuccessed" + reqType);
                } else {
                    LogUtil.e(TAG, "getSplashAd 不需要展示");
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String message, int reqType) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // Failure is counted even when no splash listener is set. The SDK message is
                // passed through unchanged as the failure reason.
                addStatistics(position, 4);
                if (mAdSplashListener != null) mAdSplashListener.adFail(requestCode, sdkInfo, message);
                LogUtil.e(TAG, "onLoadFailed" + message + reqType);
            }

            @Override
            public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean support) {

            }
        });
        // Show failures reuse code 4 and adFail, so the listener cannot tell a show failure from a
        // load failure by these calls alone.
        splashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                addStatistics(position, 3);
                if (mAdSplashListener != null) mAdSplashListener.adShow(requestCode, sdkInfo);
                LogUtil.e(TAG, "onShowSuccessed");
            }

            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String message) {
                addStatistics(position, 4);
                if (mAdSplashListener != null) mAdSplashListener.adFail(requestCode, sdkInfo, message);
                LogUtil.e(TAG, "onShowFailed" + message);
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                addStatistics(position, 5);
                // sdkInfo records the click itself before the listener is told, so the listener
                // sees the updated SdkInfo.
                sdkInfo.adClick();
                if (mAdSplashListener != null) mAdSplashListener.adClick(requestCode, sdkInfo);
                LogUtil.e(TAG, "onAdClicked");
            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int type) {
                // Dismissal is delegated to the inherited splashDismiss with the original
                // adPlaceId and position. The dismiss type is only logged.
                splashDismiss(requestCode, adPlaceId, position);
                LogUtil.e(TAG, "onDismiss" + type);
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long millisLeft) {
                LogUtil.e(TAG, "onAdTick" + millisLeft);
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

            }
        });
        // Both listeners must be attached before this call, because loading and showing both start
        // from it.
        splashHandler.loadAndShow(adContainer);
    }

    /**
     * count is not passed to the handler, so one ad is requested per call. Success, failure, click
     * and impression go to mAdView and, for click and impression, to the MbYoYoAd wrapper as well.
     */
    @Override
    public void getExpressAd(final int position, final int requestCode, final long requestId, final String adPlaceId, int count, int width, int requestTimes, int requestPlace) {
        // Any exception here, including a failed cast of mContext or a JSON parse error, is printed
        // and reported to mAdView as a failure.
        try {
            String placementId = null;
            String unitId = null;
            if (!StringUtil.isNull(adPlaceId)) {
                if (adPlaceId.contains("_")) {
                    String[] parts = adPlaceId.split("_");
                    placementId = parts[0];
                    unitId = parts[1];
                }
            }


            // Needs mContext to be an Activity. The handler is built from the two ids split out of
            // adPlaceId above.
            MBNativeAdvancedHandler nativeAdvancedHandler = new MBNativeAdvancedHandler((Activity) mContext, placementId, unitId);
            // Width and height are both set from width, so the rendered view is square.
            nativeAdvancedHandler.setNativeViewSize(width, width);      //信息流模板渲染广告尺寸
            nativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive); //设置关闭按钮状态
            nativeAdvancedHandler.setPlayMuteState(1); //设置视频是否开启音频
            nativeAdvancedHandler.autoLoopPlay(3); //设置视频播放模式
            // Styles two elements of the rendered view. The title gets 15 left padding, a yellow
            // background, font size 15 and red text. The media content gets 10 padding on every
            // side. Parsing happens inside the try block, so a malformed string ends up in the
            // catch below.
            JSONObject viewElementStyle = new JSONObject("{\n" +
                    "\t\"list\": [{\n" +
                    "\t\t\"target\": \"title\",\n" +
                    "\t\t\"values\": {\n" +
                    "\t\t\t\"paddingLeft\": 15,\n" +
                    "\t\t\t\"backgroundColor\": \"yellow\",\n" +
                    "\t\t\t\"fontSize\": 15,\n" +
                    "\t\t\t\"fontFamily\": \"微软雅黑\",\n" +
                    "\t\t\t\"color\": \"red\"\n" +
                    "\t\t}\n" +
                    "\t}, {\n" +
                    "\t\t\"target\": \"mediaContent\",\n" +
                    "\t\t\"values\": {\n" +
                    "\t\t\t\"paddingTop\": 10,\n" +
                    "\t\t\t\"paddingRight\": 10,\n" +
                    "\t\t\t\"paddingBottom\": 10,\n" +
                    "\t\t\t\"paddingLeft\": 10\n" +
                    "\t\t}\n" +
                    "\t}]\n" +
                    "}");
            nativeAdvancedHandler.setViewElementStyle(viewElementStyle);

            //set Listener
            final MbYoYoAd mbYoYoAd = new MbYoYoAd(mContext, adPlaceId);
            // The wrapper holds the handler and the SdkInfo, so code that receives it from
            // adSuccess or setList can still display the loaded view later.
            mbYoYoAd.setMbNativeAdvancedHandler(nativeAdvancedHandler);
            final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
            mbYoYoAd.setSdkInfo(sdkInfo);
            nativeAdvancedHandler.setAdListener(new NativeAdvancedAdListener() {
                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    // A new list is assigned rather than cleared, so a list already passed to
                    // mAdView or stored in map is left unchanged.
                    mNativeAdList = new ArrayList<>();
                    mNativeAdList.add(mbYoYoAd);
                    // isMain is inherited. On the main request the count of attempts is written
                    // into sdkInfo, mAdView gets adSuccess and statistic 11 is recorded. Otherwise
                    // the list is only stored on the map entry for the inherited sort key, with no
                    // callback and no statistic, so that entry must already exist.
                    if (isMain) {
                        LogUtil.e(TAG, "yoyo ad mbridge success main");
                        if (mAdView != null) {
                            sdkInfo.setRequestTimes(requestTimes);
                            mAdView.adSuccess(sdkInfo, requestCode, requestId, mNativeAdList);
                        }
                        addStatistics(position, 11);
                    } else {
                        LogUtil.e(TAG, "yoyo ad mbridge success");
                        map.get(sort).setList(mNativeAdList);
                    }
                }

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String message) {
                    LogUtil.e(TAG, "yoyo ad mbridge fail ：" + message);
                    addStatistics(position, 4);
                    if (mAdView != null) {
                        // Builds a fresh SdkInfo for the failure report rather than reusing the
                        // captured one, and sets requestTimes on it. The statistic is recorded
                        // even when mAdView is null.
                        SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
                        sdkInfo.setRequestTimes(requestTimes);
                        mAdView.adFail(sdkInfo, requestCode, requestId, message);
                    }
                }

                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    // The click is recorded, then reported to mAdView and the wrapper with the
                    // same sdkInfo and a null last argument.
                    addStatistics(position, 5);
                    if (mAdView != null)
                        mAdView.onAdClick(sdkInfo, requestCode, requestId, null);
                    if (mbYoYoAd != null)
                        mbYoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {

                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClose(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {
                    // The impression is recorded, then reported to both mAdView and the wrapper,
                    // which lets holders of the wrapper learn of the show as well.
                    addStatistics(position, 3);
                    if (mAdView != null)
                        mAdView.adShow(sdkInfo, requestCode, requestId);
                    if (mbYoYoAd != null)
                        mbYoYoAd.setAdShow(sdkInfo, requestCode, requestId);

                }
            });
            // All styling and the listener are set before load, so the first callbacks reach the
            // listener above.
            nativeAdvancedHandler.load();

        } catch (Exception e) {
            // The fallback report builds its own SdkInfo and uses the exception's string form as
            // the message. No statistic is recorded on this path.
            e.printStackTrace();
            if (mAdView != null) {
                mAdView.adFail(getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace), requestCode, requestId, String.valueOf(e));
            }
        }
    }

    @Override
    public void getNativeAd2(int position, int requestCode, long requestId, int count, String adPlaceId, int requestTimes, int requestPlace) {
        // Delegates unchanged, so both entry points produce the same request and callbacks.
        getNativeAd(position, requestCode, requestId, count, adPlaceId, requestTimes, requestPlace);
    }

    /**
     * Uses the older native handler, which returns campaigns instead of a rendered view. The two
     * parts of adPlaceId go to getNativeProperties as appId and appKey rather than to a handler
     * constructor.
     */
    @Override
    public void getNativeAd(final int position, final int requestCode, final long requestId, int count, final String adPlaceId, int requestTimes, int requestPlace) {
        String appId = null;
        String appKey = null;
        if (!StringUtil.isNull(adPlaceId)) {
            if (adPlaceId.contains("_")) {
                String[] parts = adPlaceId.split("_");
                appId = parts[0];
                appKey = parts[1];
            }
        }
        // The properties map from the SDK is filled in before the handler is built, because the
        // handler takes it in its constructor.
        Map<String, Object> properties = MBNativeHandler.getNativeProperties(appId, appKey);
        // The video size is fixed at 720 by 480.
        properties.put("ad_num", count);
        properties.put("native_video_width", 720);
        properties.put("native_video_height", 480);
        properties.put("videoSupport", true);
        final MBNativeHandler mbNativeHandler = new MBNativeHandler(properties, mContext);

        //set Listener
        final MbYoYoAd mbYoYoAd = new MbYoYoAd(mContext, adPlaceId);
        mbYoYoAd.setMBNativeHandler(mbNativeHandler);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
        mbYoYoAd.setSdkInfo(sdkInfo);
        mbNativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int template) {
                // A null or empty list gives no success and no failure callback, so the caller
                // hears nothing. Otherwise the first non-null campaign is kept. For example [null,
                // c1, c2] keeps c1 and drops c2. If every entry is null, success is still reported
                // with a wrapper that has no campaign.
                if (list != null && list.size() > 0) {
                    //Ad Loaded success res is here
                    for (int j = 0; j < list.size(); j++) {
                        Campaign campaign = list.get(j);
                        if (campaign != null) {
                            mbYoYoAd.setCampaign(campaign);
                            break;
                        }
                    }

                    mNativeAdList = new ArrayList<>();
                    mNativeAdList.add(mbYoYoAd);
                    // Same main and non-main split as the express path. Only the main request
                    // notifies mAdView and records statistic 11.
                    if (isMain) {
                        LogUtil.e(TAG, "yoyo ad mbridge success main");
                        if (mAdView != null) {
                            sdkInfo.setRequestTimes(requestTimes);
                            mAdView.adSuccess(sdkInfo, requestCode, requestId, mNativeAdList);
                        }
                        addStatistics(position, 11);
                    } else {
                        LogUtil.e(TAG, "yoyo ad mbridge success");
                        map.get(sort).setList(mNativeAdList);
                    }

                }
            }

            @Override
            public void onAdLoadError(String message) {
                LogUtil.e(TAG, "yoyo ad mbridge fail ：" + message);
                addStatistics(position, 4);
                if (mAdView != null) {
                    // As in the express path, the failure uses a fresh SdkInfo with requestTimes
                    // set. It is not the sdkInfo held by the wrapper.
                    SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
                    sdkInfo.setRequestTimes(requestTimes);
                    mAdView.adFail(sdkInfo, requestCode, requestId, message);
                }
            }

            @Override
            public void onAdClick(Campaign campaign) {
                // The clicked campaign is ignored. Reports go to both mAdView and the wrapper with
                // the captured sdkInfo.
                addStatistics(position, 5);
                if (mAdView != null)
                    mAdView.onAdClick(sdkInfo, requestCode, requestId, null);
                if (mbYoYoAd != null)
                    mbYoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onLoggingImpression(int adSourceType) {
                // The impression is counted before any listener is told, so the statistic is
                // recorded even with no mAdView.
                addStatistics(position, 3);
                if (mAdView != null) mAdView.adShow(sdkInfo, requestCode, requestId);
                if (mbYoYoAd != null) mbYoYoAd.setAdShow(sdkInfo, requestCode, requestId);
            }
        });

        //set Tracking Listener
        mbNativeHandler.setTrackingListener(new NativeListener.NativeTrackingListener() {
            @Override
            public void onStartRedirection(Campaign campaign, String url) {
                // The tracking callbacks only write logs under the tag "pro" and send nothing to
                // any listener or to statistics.
                LogUtil.e("pro", "onStartRedirection---");
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String url) {
                LogUtil.e("pro", "onRedirectionFailed---");
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String url) {
                LogUtil.e("pro", "onFinishRedirection---" + url);
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                LogUtil.e("pro", "start---");
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                LogUtil.e("pro", "finish---");
            }

            @Override
            public void onDownloadProgress(int progress) {
                LogUtil.e("pro", "progress----" + progress);
            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {

            }

            @Override
            public void onDismissLoading(Campaign campaign) {

            }
        });

        //load
        mbNativeHandler.load();
    }

    /**
     * With the line below, getInteraction and getInteraction2 produce the same interstitial
     * request.
     */
    @Override
    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId, int requestTimes, int requestPlace) {
        // Same request as getInteraction2.
        getInteraction2(position, requestCode, requestId, adPlaceId, requestTimes, requestPlace);
    }

    /**
     * Loads a new-style interstitial and reports through mAdInteractionListener. There is no
     * isMain check: every resource load success reports adReady with the wrapper.
     */
    @Override
    public void getInteraction2(final int position, final int requestCode, final long requestId, final String adPlaceId, int requestTimes, int requestPlace) {
        String placementId = null;
        String unitId = null;
        if (!StringUtil.isNull(adPlaceId)) {
            if (adPlaceId.contains("_")) {
                String[] parts = adPlaceId.split("_");
                placementId = parts[0];
                unitId = parts[1];
            }
        }

        // Takes mContext as it is, with no Activity cast, unlike the express path.
        MBNewInterstitialHandler interstitialHandler = new MBNewInterstitialHandler(mContext, placementId, unitId);

        // Unlike the other formats, this uses the two-argument getAdSdkInfo and does not pass
        // requestPlace.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        // The wrapper holds the handler, so the caller can show the interstitial after adReady
        // hands it over.
        final MbYoYoAd interstitialYoYoAd = new MbYoYoAd(mContext, adPlaceId);
        interstitialYoYoAd.setSdkInfo(sdkInfo);
        interstitialYoYoAd.setMbInterstitialVideoHandler(interstitialHandler);
        interstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String message) {
                // A show failure is reported to the listener and the wrapper, and the end time is
                // stamped. No statistic is recorded for it here.
                if (mAdInteractionListener != null)
                    mAdInteractionListener.adFail(sdkInfo, requestCode, message);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                interstitialYoYoAd.setAdFail(sdkInfo, requestCode, requestId, message);
                LogUtil.e(TAG, "onShowFail=" + message);

            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                // sdkInfo records the click before the listener and the wrapper are told, and
                // statistic 5 is recorded in between.
                sdkInfo.adClick();
                if (mAdInteractionListener != null) mAdInteractionListener.adClick(sdkInfo, requestCode);
                addStatistics(position, 5);
                interstitialYoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                LogUtil.e(TAG, "onVideoAdClicked");
            }

            // Only logs. Readiness is reported later, in onResourceLoadSuccess, once the resources
            // are loaded.
            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                LogUtil.e(TAG, "onLoadCampaignSuccess:" + Thread.currentThread());
            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                // The end time is stamped before adReady, so the listener sees the completed load
                // span. Statistic 11 is then recorded.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdInteractionListener != null)
                    mAdInteractionListener.adReady(sdkInfo, requestCode, interstitialYoYoAd);
                addStatistics(position, 11);
                LogUtil.e(TAG, "onInterstitialShowSuccess");
                LogUtil.e(TAG, "onVideoLoadSuccess:" + Thread.currentThread());
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String message) {
                if (mAdInteractionListener != null)
                    mAdInteractionListener.adFail(sdkInfo, requestCode, message);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                interstitialYoYoAd.setAdFail(sdkInfo, requestCode, requestId, message);
                LogUtil.e(TAG, "onVideoLoadFail errorMsg:" + message);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                // The wrapper is told of the show before the listener. No statistic is recorded
                // for an interstitial impression here.
                if (interstitialYoYoAd != null)
                    interstitialYoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                if (mAdInteractionListener != null)
                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                LogUtil.e("sigmob_onADShow");
                LogUtil.e(TAG, "onAdShow");
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // A close is passed to both the listener and the wrapper. rewardInfo is read only
                // for the log line.
                if (mAdInteractionListener != null)
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                interstitialYoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                LogUtil.e(TAG, "onAdClose rewardinfo :isCompleteView：" + rewardInfo.isCompleteView());

            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtil.e(TAG, "onVideoComplete");
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                LogUtil.e(TAG, "onEndcardShow");
            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds placementId, RewardInfo rewardinfo) {

                // Only logs whether the view finished and which reward dialog status was returned.
                // No listener or statistic is affected.
                LogUtil.e(TAG, "onAdCloseWithIVReward");
                if (rewardinfo != null) {
                    if (rewardinfo.isCompleteView()) {
                        LogUtil.e(TAG, "Video playback/playable is complete.");
                    } else {
                        LogUtil.e(TAG, "Video playback/playable is not complete.");
                    }

                    if (rewardinfo.getRewardAlertStatus() == MBridgeConstans.IVREWARDALERT_STATUS_NOTSHOWN) {
                        LogUtil.e(TAG, "The dialog is not show.");
                    }
                    if (rewardinfo.getRewardAlertStatus() == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCONTINUE) {
                        LogUtil.e(TAG, "The dialog's continue button clicked.");
                    }
                    if (rewardinfo.getRewardAlertStatus() == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCANCEL) {
                        LogUtil.e(TAG, "The dialog's cancel button clicked.");
                    }
                }
            }
        });

        interstitialHandler.playVideoMute(2);
        // The listener and the mute setting are applied before load, so the callbacks from this
        // load reach the listener above.
        interstitialHandler.load();

    }

    /**
     * userId, rewardName and rewardAmount are not passed to the SDK here. The reward is reported
     * from onAdClose when the view is complete, using the SdkInfo and wrapper built below.
     */
    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId, final String adPlaceId, String userId, String rewardName, int rewardAmount, int requestTimes, int requestPlace) {
        String placementId = null;
        String unitId = null;
        if (!StringUtil.isNull(adPlaceId)) {
            if (adPlaceId.contains("_")) {
                String[] parts = adPlaceId.split("_");
                placementId = parts[0];
                unitId = parts[1];
            }
        }
        final MBRewardVideoHandler rewardVideoHandler = new MBRewardVideoHandler(mContext, placementId, unitId); //创建rewardVideoHandler
        final MbYoYoAd rewardVideoYoYoAd = new MbYoYoAd(mContext, adPlaceId);

        // requestPlace is passed here, unlike the two-argument call used for interstitials. The
        // start time is stamped so the load callbacks can stamp a matching end time.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO, requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        rewardVideoYoYoAd.setSdkInfo(sdkInfo);
        rewardVideoYoYoAd.setMBRewardVideoHandler(rewardVideoHandler);
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

            /**
             * 视频广告播放结束的回调
             */
            @Override
            public void onVideoComplete(MBridgeIds ids) {
                // The reward is verified once, from onAdClose, when the view is complete.
                LogUtil.e(TAG, "onVideoComplete : " + requestId);
            }

            /**
             * 广告曝光回调
             */
            @Override
            public void onAdShow(MBridgeIds ids) {
                // The listener hears of the show before the wrapper. No statistic is recorded for
                // a reward impression here.
                if (mAdRewardVideoListener != null)
                    mAdRewardVideoListener.adShow(sdkInfo, requestCode, requestId);
                LogUtil.e("sigmob_onADShow");
                rewardVideoYoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                LogUtil.e(TAG, "onAdShow");
            }

            /**
             * @param placementid
             * @param rewardinfo  : 激励视频反馈给开发者的参数
             *                    广告关闭的节点
             */
            @Override
            public void onAdClose(MBridgeIds placementid, RewardInfo rewardinfo) {
                /** 通过rewardInfo 的 IsCompleteView()属性进行状态的判断 */
                if (rewardinfo != null) {
                    // A completed view records statistic 12 and calls adRewardVerify with an empty
                    // list, before adClose. An incomplete view skips both and only closes. When
                    // rewardinfo is null, neither the close nor the dismissal is reported.
                    if (rewardinfo.isCompleteView()) {
                        addStatistics(position, 12);
                        if (mAdRewardVideoListener != null)
                            mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, requestId, new ArrayList<>());
                        // 发送用户奖励
                    }
                    LogUtil.e("sigmob_onADClose");
                    if (mAdRewardVideoListener != null)
                        mAdRewardVideoListener.adClose(sdkInfo, requestCode, requestId);
                    rewardVideoYoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                    LogUtil.e(TAG, "onAdClose rewardinfo :RewardName:" + rewardinfo.getRewardName() + "RewardAmout:" + rewardinfo.getRewardAmount() + " isCompleteView：" + rewardinfo.isCompleteView());
                }

            }

            @Override
            public void onLoadSuccess(MBridgeIds ids) {
                // Only logs. Success is reported from onVideoLoadSuccess.
                LogUtil.e(TAG, "onLoadSuccess: " + requestId);
            }

            /**
             * 视频广告加载失败回调
             */
            @Override
            public void onVideoLoadFail(MBridgeIds ids, String message) {
                // The listener gets adFail before the end time is stamped, and the wrapper gets it
                // after. No statistic is recorded on this path.
                if (mAdRewardVideoListener != null)
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, message);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                rewardVideoYoYoAd.setAdFail(sdkInfo, requestCode, requestId, message);
                LogUtil.e(TAG, "onVideoLoadFail errorMsg:" + message);
            }

            /**
             * @param ids placementid
             *          广告缓冲成功的回调
             */
            @Override
            public void onVideoLoadSuccess(MBridgeIds ids) {
                // The end time is recorded whether or not this is the main request. Only the main
                // request calls adSuccess and counts it. On any other path the listener hears
                // nothing about the load.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (isMain) {
                    if (mAdRewardVideoListener != null)
                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, rewardVideoYoYoAd);
                    addStatistics(position, 11);
                }
                LogUtil.e(TAG, "onVideoLoadSuccess: " + requestId);
            }

            /**
             * @param ids placementid
             *          广告曝光失败
             */
            @Override
            public void onShowFail(MBridgeIds ids, String message) {
                // A show failure reaches the same adFail path as a load failure, so the listener
                // cannot tell them apart by the callback alone.
                LogUtil.e("onError " + message);
                if (mAdRewardVideoListener != null)
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, message);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                rewardVideoYoYoAd.setAdFail(sdkInfo, requestCode, requestId, message);
                LogUtil.e(TAG, "onShowFail=" + message);

            }

            /**
             * @param ids placementid
             *          广告点击的回调统计
             */
            @Override
            public void onVideoAdClicked(MBridgeIds ids) {
                // The click is recorded in sdkInfo first, then reported to the listener, counted
                // as statistic 5 and passed to the wrapper.
                sdkInfo.adClick();
                if (mAdRewardVideoListener != null)
                    mAdRewardVideoListener.adClick(sdkInfo, requestCode, requestId);
                addStatistics(position, 5);
                rewardVideoYoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                LogUtil.e(TAG, "onVideoAdClicked : " + requestId);
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {
                // Only logs. The end card does not affect any listener or statistic.
                LogUtil.e(TAG, "onEndcardShow : " + requestId);
            }
        });

        // Set, along with the mute setting, before load so both apply to this request.
        rewardVideoHandler.setRewardPlus(true);

        rewardVideoHandler.playVideoMute(2);
        rewardVideoHandler.load();
    }

    /**
     * Always returns an empty string rather than querying the SDK.
     */
    @Override
    public String getSdkVersion() {
        return "";
    }


    /**
     * The shared SOURCE_MBRIDGE constant, so callers can compare it against the public field.
     */
    @Override
    public String getSource() {
        return SOURCE_MBRIDGE;
    }
}
