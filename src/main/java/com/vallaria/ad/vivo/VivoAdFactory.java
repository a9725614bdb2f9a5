/*
 * Adapts the vendor's mobilead SDK to the ad-factory contract inherited from EmptyAdFactory. It
 * serves splash, native express, new-style interstitial and reward video requests, and refuses
 * image interstitials and self-rendered natives. Each request builds an SdkInfo through
 * getAdSdkInfo, stamps the request count and start time, configures AdParams with the ad place id,
 * creates the SDK ad object and calls loadAd. The SDK's callbacks then turn into calls on that
 * format's listener (mAdSplashListener, mAdView, mAdInteractionListener or mAdRewardVideoListener)
 * and into addStatistics. Loaded ads are wrapped in VivoYoYoAd and kept in fields that each new
 * request overwrites, while each callback reaches its own request's objects through final
 * one-element arrays.
 */
package com.vallaria.ad.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vallaria.ad.R;
import com.vallaria.ad.activity.AdActivity;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.yoyoplat.util.DisplayUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * func:VIVO平台广告工厂
 */

public class VivoAdFactory extends EmptyAdFactory {

    private final String TAG = "VAdFactoty";
    /**
     * Set only in the constructor and stays 0 when the window service is unavailable.
     */
    private int mWidth;//当前设备的宽

    /**
     * Each of these three fields holds the wrapper from the latest successful load of its format.
     * A later load replaces it, so it cannot tell which request a callback belongs to.
     */
    private VivoYoYoAd mNativeYoYoAd = null;              // 缓存 - 原生模板广告
    private VivoYoYoAd mNewInteractionYoYoAd = null;      // 缓存 - 插全屏
    private VivoYoYoAd mRewardYoYoAd = null;              // 缓存 - 激励视频广告

    // VIVO 广告
    private UnifiedVivoSplashAd mVivoSplashAd;
    /**
     * Like mVivoSplashAd, these fields point at the SDK ad of the latest request of their format.
     * Each request assigns its field before attaching listeners and calling loadAd.
     */
    private UnifiedVivoInterstitialAd mVivoInterstitialAd;
    private UnifiedVivoRewardVideoAd mVivoRewardVideoAd;


    /**
     * Reads the display width once, through the passed context's WindowManager, so mWidth holds it
     * for the factory's lifetime.
     */
    public VivoAdFactory(Context context) {
        super(context);
        LogUtil.d(TAG, "create");
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics exists from API 17 and reports the full display, including system
            // areas such as the navigation bar. Older releases fall back to getMetrics, which can
            // report the smaller app area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            mWidth = dm.widthPixels;
        }
    }

    /**
     * This overload has no Activity and forwards null. It therefore always ends in the
     * null-activity branch below: the splash listener gets adFail with "activity is null" and no
     * ad is loaded.
     */
    @Override
    public void getSplashAd(int position, final int requestCode, final long requestId,
                            final String adPlaceId, ViewGroup group, View view, double ratio, boolean isSkipFullScreen,
                            int tolerateTime, int requestTimes, int requestPlace) {
        getSplashAd(null, position, requestCode, requestId, adPlaceId, group, view, ratio, isSkipFullScreen,
                tolerateTime, requestTimes, requestPlace);
    }

    /**
     * Loads one splash ad into group and reports each stage to mAdSplashListener. The listener is
     * null-checked at every call, so a factory without a splash listener still loads the ad and
     * attaches its view.
     */
    @Override
    public void getSplashAd(
            final Activity activity,
            final int position, final int requestCode, final long requestId,
            final String adPlaceId, final ViewGroup group, View view,
            double ratio,
            boolean isSkipFullScreen,
            int tolerateTime,
            int requestTimes,
            int requestPlace) {
        LogUtil.d(TAG, "getSplashAd activity = " + activity + ", position = " + position + ", adPlaceId = " + adPlaceId);
        // The default fetch timeout is 5000 ms when isSkipFullScreen is true and 3000 ms
        // otherwise. Any positive tolerateTime replaces it as a timeout in milliseconds:
        // tolerateTime 4000 gives 4000 ms, and 0 keeps the default.
        int timeOut = isSkipFullScreen ? 5000 : 3000;
        if (tolerateTime > 0) {
            timeOut = tolerateTime;
        }
        // The SdkInfo is stamped before the activity check, so even the early failure reports a
        // start time and request count.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        // The SDK splash cannot be built without an Activity, so the request fails at once. No end
        // time is set on this path.
        if (null == activity) {
            if (mAdSplashListener != null) {
                mAdSplashListener.adFail(requestCode, sdkInfo, "activity is null");
            }
            return;
        }

        LogUtil.d(TAG, "Splash load adid = " + adPlaceId);
        AdParams.Builder builder = new AdParams.Builder(adPlaceId);
        builder.setFetchTimeout(timeOut);//拉取广告超时时间，单位毫秒
        // Title and description come from the app's own string resources through mContext, not
        // from the activity.
        builder.setAppTitle(mContext.getString(R.string.app_name));
        builder.setAppDesc(mContext.getString(R.string.app_desc));
        // 竖屏
        builder.setSplashOrientation(1);
        // The listener captures this call's sdkInfo, position and requestCode, but it reads the
        // mVivoSplashAd field, which a later splash request replaces.
        mVivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "getSplashAd onAdShow");
                // 统计
                addStatistics(position, 3);
                // ECPM is recorded at show time only when the SDK reports a positive price. A
                // price of 0 leaves it unset by this code.
                if (mVivoSplashAd != null && mVivoSplashAd.getPrice() > 0) {
                    sdkInfo.setECPM(String.valueOf(mVivoSplashAd.getPrice()));
                }
                if (mAdSplashListener != null) {
                    mAdSplashListener.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(TAG, "Splash onAdFailed " + vivoAdError);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // 统计
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    // A null error gives the text "unknown". The other formats pass String.valueOf
                    // of the error instead.
                    mAdSplashListener.adFail(requestCode, sdkInfo, vivoAdError != null ? vivoAdError.getMsg() : "unknown");
                }
            }

            @Override
            public void onAdReady(View view) {
                LogUtil.d(TAG, "Splash onAdReady");
                if (mAdSplashListener != null) {
                    // adReadyShow works as a veto. When it returns false the view is never
                    // attached, no end time is stamped and adReady is not sent, so the caller
                    // decides whether this splash appears.
                    if (!mAdSplashListener.adReadyShow(requestCode, sdkInfo)) {
                        LogUtil.e(TAG, "getSplashAd 不需要展示");
                        return;
                    }
                }
                if (mVivoSplashAd != null) {
                    // The splash is shown by attaching the SDK's view to the caller's group. The
                    // end time is stamped only on this path, after the view is in place.
                    group.addView(view);
                    // 记录广告结束加载的时间
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (mAdSplashListener != null) {
                        mAdSplashListener.adReady(requestCode, sdkInfo);
                    }
                }
                LogUtil.e(TAG, "getSplashAd load splash ad success ");
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "getSplashAd onAdClicked");
                addStatistics(position, 5);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adClick(requestCode, sdkInfo);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtil.d(TAG, "getSplashAd onAdSkip");
                addStatistics(position, 6);
                // A skip ends the splash through the inherited splashDismiss rather than a
                // listener call made here. Statistics code 6 is recorded first.
                splashDismiss(requestCode, adPlaceId, position);
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.d(TAG, "Splash onAdTimeOver");
                // A time-over is treated as a failure: the end time is stamped and the listener
                // gets adFail with the text onAdTimeOver. It records the same statistics code as
                // onAdFailed.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, sdkInfo, "onAdTimeOver");
                }
            }

        }, builder.build());
        // Loading starts only here, after the listener and params are bound. Results arrive later
        // through the callbacks above.
        mVivoSplashAd.loadAd();
    }


    /**
     * Loads one native express ad and reports through mAdView. A successful load yields a
     * one-element list, and per-view show and click events go both to mAdView and to that
     * request's wrapper.
     */
    @Override
    public void getExpressAd(final int position, final int requestCode, final long requestId, final String adPlaceId,
                             int count, final int width, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getExpressAd position = " + position + ", adPlaceId = " + adPlaceId + ", width = " + width);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        // The start time is also kept in a local because onAdReady restamps sdkInfo with it, and
        // with requestTimes, before setting the end time.
        final long requestStartTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(requestStartTime);

        // The SDK needs an Activity. mContext is used when it is one, otherwise the activity
        // ActivityManager reports as current. If there is none, the request fails with statistics
        // code 4 before any SDK object is created.
        Activity act;
        if (this.mContext instanceof Activity) {
            act = (Activity) mContext;
        } else {
            act = ActivityManager.getInstance().getCurrentActivity();
            if (act == null) {
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(sdkInfo, requestCode, requestId, "must activity");
                }
                LogUtil.d(TAG, "Native 不是activity");
                return;
            }
        }
        AdParams.Builder builder = new AdParams.Builder(adPlaceId);
        builder.setVideoPolicy(1);
        // The caller's width is in pixels and is converted to dp before it reaches the SDK. A zero
        // or negative width leaves the template width to the SDK.
        if (width > 0) {//模板宽度
            // 单位dp
            builder.setNativeExpressWidth(DisplayUtil.px2dp(mContext, width));
        }
        // This request's ad, so the events of the view the user touched reach its own wrapper.
        final VivoYoYoAd[] nativeAd = {null};
        UnifiedVivoNativeExpressAd unifiedVivoNativeExpressAd = new UnifiedVivoNativeExpressAd(act, builder.build(),
                new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                        LogUtil.d(TAG, "Native onAdReady");
                        // The wrapper goes both into the shared field and into this request's
                        // slot. Clicks and shows on this view therefore reach the right wrapper
                        // even after another request has replaced mNativeYoYoAd.
                        mNativeYoYoAd = nativeAd[0] = new VivoYoYoAd(vivoNativeExpressView);
                        mNativeYoYoAd.setSdkInfo(sdkInfo);
                        List list = new ArrayList<>();
                        list.add(mNativeYoYoAd);
                        sdkInfo.setRequestTimes(requestTimes);
                        sdkInfo.setRequestStartTime(requestStartTime);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (vivoNativeExpressView.getPrice() > 0) {
                            sdkInfo.setECPM(String.valueOf(vivoNativeExpressView.getPrice()));
                        }
                        // When the inherited isMain flag is set, the list goes straight to mAdView
                        // with statistics code 11. Otherwise it is stored in the inherited map
                        // under the inherited sort key, and mAdView is not told of the success.
                        if (isMain) {
                            LogUtil.e(TAG, "yoyo ad GroMore success main");
                            if (mAdView != null) {
                                mAdView.adSuccess(sdkInfo, requestCode, requestId, list);
                            }
                            // 统计
                            addStatistics(position, 11);
                        } else {
                            LogUtil.e(TAG, "yoyo ad GroMore success");
                            map.get(sort).setList(list);
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        LogUtil.d(TAG, "Native onAdFailed " + vivoAdError);
                        addStatistics(position, 4);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (mAdView != null) {
                            // String.valueOf turns a missing error into the text null instead of
                            // throwing.
                            mAdView.adFail(sdkInfo, requestCode, requestId, String.valueOf(vivoAdError));
                        }
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                        LogUtil.d(TAG, "onAdClick position = " + position + ", adPlaceId = " + adPlaceId);
                        addStatistics(position, 5);
                        if (mAdView != null) {
                            mAdView.onAdClick(sdkInfo, requestCode, requestId, null);
                        }
                        // Before onAdReady the slot is still null, so an early event reaches only
                        // mAdView.
                        if (nativeAd[0] != null) {
                            nativeAd[0].setAdClicked(sdkInfo, requestCode, requestId, null);
                        }
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                        LogUtil.d(TAG, "onAdShow position = " + position + ", adPlaceId = " + adPlaceId);
                        addStatistics(position, 3);
                        if (mAdView != null) {
                            mAdView.adShow(sdkInfo, requestCode, requestId);
                        }
                        if (nativeAd[0] != null) {
                            nativeAd[0].setAdShow(sdkInfo, requestCode, requestId);
                        }
                    }

                    // Closing only logs; neither mAdView nor the wrapper hears of it.
                    @Override
                    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                        LogUtil.d(TAG, "Native onAdClose");
                    }

                });
        unifiedVivoNativeExpressAd.loadAd();

    }

    /**
     * Self-rendered native ads are not offered. The request fails at once with a not-supported
     * message, and nothing at all happens when mAdView is null.
     */
    @Override
    public void getNativeAd2(final int position, final int requestCode, long requestId, int count, String adPlaceId,
                             int requestTimes, int requestPlace) {
        LogUtil.e(TAG, "yoyo ad GroMore fail not support NativeAd2");
        if (mAdView != null) {
            SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
            mAdView.adFail(sdkInfo, requestCode, requestId, "不支持自渲染");
        }
    }


    /**
     * Image interstitials are refused at once through mAdInteractionListener. No SDK object is
     * created and no statistics are recorded.
     */
    @Override
    public void getInteraction(final int position, int requestCode, long requestId, final String adPlaceId, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getInteraction position = " + position + ", adPlaceId = " + adPlaceId + ", mContext = " + mContext);
        if (mAdInteractionListener != null) {
            final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION, requestPlace);
            mAdInteractionListener.adFail(sdkInfo, requestCode, "不支持图片插屏");
        }
    }

    /**
     * Loads a new-style interstitial. The SDK's onAdReady only logs, and readiness is reported
     * from the media listener's onVideoCached, so adReady fires once the video is cached.
     */
    @Override
    public void getInteraction2(final int position, final int requestCode, final long requestId, final String adPlaceId, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getInteraction2 position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        Activity activity = null;
        // A finishing Activity is not used. In that case, or when mContext is not an Activity, an
        // AdActivity built from mContext hosts the ad.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            activity = (Activity) mContext;
        }
        if (null == activity) {
            activity = new AdActivity(mContext);
        }
        AdParams.Builder builder = new AdParams.Builder(adPlaceId);
        // This request's ad and its wrapper, which a later request does not replace.
        final UnifiedVivoInterstitialAd[] interstitialAd = {null};
        final VivoYoYoAd[] interstitialYoYoAd = {null};
        // The chained assignment puts the same object in the shared field and in this request's
        // slot. The callbacks read the slot, so a later request's ad cannot answer this one's
        // price or wrapper calls.
        mVivoInterstitialAd = interstitialAd[0] = new UnifiedVivoInterstitialAd(activity, builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.d(TAG, "FullVideo onAdReady");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(TAG, "FullVideo onAdFailed " + vivoAdError);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, String.valueOf(vivoAdError));
                }
            }

            // Interstitial clicks, shows and closes record no statistics. Only the failure and
            // not-ready paths record code 4.
            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "FullVideo onAdClick");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                }
                if (interstitialYoYoAd[0] != null) {
                    interstitialYoYoAd[0].setAdClicked(sdkInfo, requestCode, requestId, null);
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "FullVideo onAdShow");
                LogUtil.d(TAG, "getInteraction2 onInterstitialShow");
                // ECPM is taken at show time only for a positive price, reading the ad through the
                // slot captured for this request.
                if (interstitialAd[0] != null && interstitialAd[0].getPrice() > 0) {
                    sdkInfo.setECPM(String.valueOf(interstitialAd[0].getPrice()));
                }
                if (interstitialYoYoAd[0] != null) {
                    interstitialYoYoAd[0].setAdShow(sdkInfo, requestCode, requestId);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "FullVideo onAdClose");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                }
                if (interstitialYoYoAd[0] != null) {
                    interstitialYoYoAd[0].setAdDismissed(sdkInfo, requestCode, requestId);
                }

            }
        });
        // Only onVideoCached does any work; the other media events are left empty.
        mVivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoCompletion() {

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {

            }

            @Override
            public void onVideoCached() {
                // The wrapper is built from this request's ad. The else branch runs only when that
                // ad is null.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (interstitialAd[0] != null) {
                    mNewInteractionYoYoAd = interstitialYoYoAd[0] = new VivoYoYoAd(interstitialAd[0], adPlaceId);
                    mNewInteractionYoYoAd.setSdkInfo(sdkInfo);
                    // A positive price is copied to the wrapper at cache time. That wrapper is the
                    // one handed to adReady and the one later show, click and close events reach.
                    if (interstitialAd[0].getPrice() > 0) {
                        mNewInteractionYoYoAd.setEcpm(String.valueOf(interstitialAd[0].getPrice()));
                    }
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adReady(sdkInfo, requestCode, mNewInteractionYoYoAd);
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
        // Loading begins only after both listeners are attached, so the cache event cannot be
        // missed by a listener bound too late.
        mVivoInterstitialAd.loadAd();

    }

    /**
     * Forwards with isCachedCallback false, so success is reported from onAdReady rather than
     * after the video is cached.
     */
    @Override
    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId,
                               String rewardName, int rewardAmount, int requestTimes, int requestPlace) {
        getRewardVideo(position, requestCode, requestId, adPlaceId, userId, rewardName, rewardAmount, false, requestTimes, requestPlace);
    }

    /**
     * isCachedCallback chooses which SDK event builds the wrapper and reports success: onAdReady
     * when false, onVideoCached when true. The other event then does nothing, so only one of the
     * two can create the wrapper for a request.
     */
    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId,
                               final String adPlaceId, String userId, String rewardName, int rewardAmount,
                               boolean isCachedCallback, int requestTimes, int requestPlace) {
        LogUtil.d(TAG, "getRewardVideo position = " + position + ", adPlaceId = " + adPlaceId);

        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO, requestPlace);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        AdParams.Builder builder = new AdParams.Builder(adPlaceId);
        // The reward ad is built on mContext directly, without the Activity lookup used for the
        // other formats. This request's ad and its wrapper are kept apart from a later request's.
        final UnifiedVivoRewardVideoAd[] rewardAd = {null};
        final VivoYoYoAd[] rewardYoYoAd = {null};
        // As with the interstitial, the field and the slot get the same object, and every callback
        // below reads the slot.
        mVivoRewardVideoAd = rewardAd[0] = new UnifiedVivoRewardVideoAd(mContext, builder.build(), new UnifiedVivoRewardVideoAdListener() {

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "Reward onAdShow");
                // Shows in this format record neither statistics nor ECPM. The listener is told
                // before the wrapper.
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adShow(sdkInfo, requestCode, requestId);
                }
                if (rewardYoYoAd[0] != null) {
                    rewardYoYoAd[0].setAdShow(sdkInfo, requestCode, requestId);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.e(TAG, "Reward onError " + vivoAdError);
                // Failures here record no statistics, unlike the other formats, and only the
                // listener is told.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                //激励视频加载失败
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, String.valueOf(vivoAdError));
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "Reward onAdClose");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClose(sdkInfo, requestCode, requestId);
                }
                if (rewardYoYoAd[0] != null) {
                    rewardYoYoAd[0].setAdDismissed(sdkInfo, requestCode, requestId);
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.d(TAG, "Reward onAdReady");
                // 缓存回调模式下由 onVideoCached 通知
                if (!isCachedCallback) {
                    if (rewardAd[0] != null) {
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        mRewardYoYoAd = rewardYoYoAd[0] = new VivoYoYoAd(rewardAd[0], adPlaceId);
                        mRewardYoYoAd.setSdkInfo(sdkInfo);
                        // When isMain is false the wrapper is still built and stored in
                        // mRewardYoYoAd, but nothing is reported and no statistics are recorded
                        // here.
                        if (isMain) {
                            if (mAdRewardVideoListener != null) {
                                mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, mRewardYoYoAd);
                            }
                            // 统计
                            addStatistics(position, 11);
                        }
                    }
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "Reward onAdClick");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClick(sdkInfo, requestCode, requestId);
                }
                if (rewardYoYoAd[0] != null) {
                    rewardYoYoAd[0].setAdClicked(sdkInfo, requestCode, requestId, null);
                }
            }

            @Override
            public void onRewardVerify() {
                LogUtil.d(TAG, "Reward onRewardVerify");
                LogUtil.e(TAG, "getRewardVideo onRewardVerify");
                if (mAdRewardVideoListener != null) {
                    // The reward is reported with an empty list; no reward details from the SDK
                    // are passed on.
                    mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, requestId, new ArrayList<String>());
                }
            }
        });
        mVivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoCompletion() {
                LogUtil.d(TAG, "Reward onVideoCached");

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                // A playback error reaches only the wrapper, not mAdRewardVideoListener. It does
                // so only once onAdReady or onVideoCached has built that wrapper.
                LogUtil.d(TAG, "Reward onVideoError " + vivoAdError);
                //视频播放失败
                if (rewardYoYoAd[0] != null) {
                    rewardYoYoAd[0].setAdFail(sdkInfo, requestCode, requestId, "onVideoError()");
                }
            }

            @Override
            public void onVideoCached() {
                LogUtil.d(TAG, "Reward onVideoCached");
                // Mirrors onAdReady for cached-callback mode. Here the end time marks when the
                // video finished caching rather than when the ad became ready.
                if (isCachedCallback) {
                    if (rewardAd[0] != null) {
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        mRewardYoYoAd = rewardYoYoAd[0] = new VivoYoYoAd(rewardAd[0], adPlaceId);
                        mRewardYoYoAd.setSdkInfo(sdkInfo);
                        if (isMain) {
                            if (mAdRewardVideoListener != null) {
                                mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, mRewardYoYoAd);
                            }
                            // 统计
                            addStatistics(position, 11);
                        }
                    }
                }
            }
        });

        // loadAd runs after both listeners are set, so the ready and cached events both have a
        // receiver.
        mVivoRewardVideoAd.loadAd();
    }

    /**
     * Defers entirely to the parent factory; none of the SDK ad fields is touched here.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Returns the fixed source tag that identifies this factory.
     */
    @Override
    public String getSource() {
        return "VIVO";
    }

    /**
     * Returns a constant version string; the linked SDK is not queried.
     */
    @Override
    public String getSdkVersion() {
        return "5.5.4.1";
    }


}
