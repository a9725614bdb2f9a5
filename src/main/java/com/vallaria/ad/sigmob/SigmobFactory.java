/*
 * Adapts the Sigmob ad SDK to the app's ad-factory interface. Each get method obtains an SdkInfo
 * record for the placement, stamps the request start time and attempt count, builds the matching
 * Sigmob request, and registers an anonymous listener that turns SDK callbacks into calls on
 * listeners inherited from EmptyAdFactory plus addStatistics codes. Splash and native ads load
 * against the given activity or mContext, while interstitial and rewarded video require mContext
 * to be an Activity and hand the caller a SigmobYoYoAd wrapper holding the loaded SDK ad. Every
 * callback closes over the sdkInfo obtained for its own request, so end times and clicks land on
 * that record.
 */
package com.vallaria.ad.sigmob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SigmobFactory extends EmptyAdFactory {

    /**
     * Returned by getSource as this factory's source name.
     */
    public static final String SOURCE_SIGMOB = "SIGMOB";

    public SigmobFactory(Context context) {
        super(context);
    }

    @Override
    public String getSdkVersion() {
        // Reports the version string of the Sigmob SDK itself, not of this adapter.
        return WindAds.getVersion();
    }

    /**
     * Kept in a field rather than a local so the load callback can reach the ad object and call
     * showAd. Each getSplashAd call replaces it, so a callback acts on whichever splash was built
     * most recently.
     */
    private WindSplashAD mWindSplashAD;

    @Override
    public void getSplashAd(Activity activity, final int position, final int requestCode, final long requestId, final String adPlaceId, ViewGroup adsParent, View skipParentView, double ratio, final boolean spare, int tolerateTime, final int requestTimes, int requestPlace) {
        // Timing and attempt number go onto sdkInfo before the SDK is touched, so the load and
        // failure callbacks can stamp the end time onto the same record.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        WindSplashAdRequest request = new WindSplashAdRequest(adPlaceId, null, null);
        request.setDisableAutoHideAd(true);
        // Backup (spare) requests pass 5 as the fetch delay and all others pass 3.
        request.setFetchDelay(spare ? 5 : 3);
        // Only load here; the ad is shown in onSplashAdSuccessLoad once the listener allows it
        mWindSplashAD = new WindSplashAD(activity, request, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresent() {
                LogUtil.e("onSplashAdSuccessPresent");
                // Code 3 is the value each show callback in this class sends to addStatistics.
                addStatistics(position, 3);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void onSplashAdSuccessLoad() {
                LogUtil.e("onSplashAdSuccessLoad");
                // The end time is stamped before adReady, so the listener receives sdkInfo with
                // both start and end times filled in.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdSplashListener != null) {
                    mAdSplashListener.adReady(requestCode, sdkInfo);
                }
                // adReadyShow lets the listener veto display: a false return leaves the splash
                // loaded but never shown and skips statistics code 11. With no listener set, the
                // ad is shown without asking.
                if (mAdSplashListener != null && !mAdSplashListener.adReadyShow(requestCode, sdkInfo)) {
                    return;
                }
                addStatistics(position, 11);
                // Shown inside adsParent, the container passed to getSplashAd.
                if (mWindSplashAD != null) mWindSplashAD.showAd(adsParent);
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
                LogUtil.e("onSplashAdFailToLoad");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    // A null error falls back to the callback name as the failure message.
                    mAdSplashListener.adFail(requestCode, sdkInfo, windAdError != null ? windAdError.toString() : "onSplashAdFailToLoad");
                }
            }

            @Override
            public void onSplashAdClicked() {
                LogUtil.e("onSplashAdClicked");
                addStatistics(position, 5);
                // The click is recorded on sdkInfo before the listener is told, so adClick
                // receives the updated record.
                sdkInfo.adClick();
                if (mAdSplashListener != null) {
                    mAdSplashListener.adClick(requestCode, sdkInfo);
                }
            }

            @Override
            public void onSplashClosed() {
                LogUtil.e("onSplashClosed");
                // Closing is handed to the inherited splashDismiss with the placement and position
                // instead of notifying mAdSplashListener here.
                splashDismiss(requestCode, adPlaceId, position);
            }
        });
        mWindSplashAD.loadAdOnly();
    }

    @Override
    public void getNativeAd(final int position, final int requestCode, final long requestId, final int count, final String adPlaceId, final int requestTimes, final int requestPlace) {
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        // count is the number of native items asked for in this one load; whatever arrives comes
        // back through getNativeADDataList.
        WindNativeAdRequest request = new WindNativeAdRequest(adPlaceId, null, count, null);
        final WindNativeUnifiedAd windNativeUnifiedAd = new WindNativeUnifiedAd(mContext, request);
        windNativeUnifiedAd.loadAd(new WindNativeUnifiedAd.NativeAdLoadListener() {
            @Override
            public void onError(WindAdError error, String placementId) {
                LogUtil.e("getExpressAd onError");
                // Failure is stamped, counted with code 4, and reported to mAdView; a null error
                // falls back to a fixed message.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(sdkInfo, requestCode, requestId, error != null ? error.toString() : "getExpressAd onError");
                }
            }

            @Override
            public void onFeedAdLoad(String placementId) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // Results are read from the ad object, not the callback argument. A null or empty
                // list leaves mAdView and map untouched, so only a non-empty batch is passed on.
                List<NativeADData> nativeADDataList = windNativeUnifiedAd.getNativeADDataList();
                if (nativeADDataList != null && nativeADDataList.size() > 0) {
                    List<YoYoAd> list = new ArrayList<>(nativeADDataList.size());
                    for (NativeADData data : nativeADDataList) {
                        // Each item gets its own wrapper, but all items share sdkInfo. A click on
                        // any of them adds to the same click count.
                        final SigmobYoYoAd itemAd = new SigmobYoYoAd(mContext, adPlaceId);
                        itemAd.setSdkInfo(sdkInfo);
                        itemAd.setNativeADData(data, new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                // Each exposed item reports its own show against the shared
                                // sdkInfo, so two exposed items give two adShow calls with the
                                // same requestCode and requestId.
                                addStatistics(position, 3);
                                if (mAdView != null) {
                                    mAdView.adShow(sdkInfo, requestCode, requestId);
                                }
                            }

                            @Override
                            public void onADClicked() {
                                addStatistics(position, 5);
                                // The click is recorded on the shared sdkInfo before mAdView hears
                                // of it.
                                sdkInfo.adClick();
                                if (mAdView != null) {
                                    mAdView.onAdClick(sdkInfo, requestCode, requestId, null);
                                }
                            }

                            @Override
                            public void onADError(WindAdError windAdError) {

                            }

                            @Override
                            public void onADStatusChanged(String status) {

                            }
                        });
                        list.add(itemAd);
                    }
                    // isMain, map and sort come from EmptyAdFactory. For the main request the
                    // whole list goes to mAdView.adSuccess at once; otherwise it is stored on the
                    // map entry for sort, which must already exist. Example: three items returned
                    // give three SigmobYoYoAd wrappers delivered in one list.
                    if (isMain) {
                        if (mAdView != null) {
                            mAdView.adSuccess(sdkInfo, requestCode, requestId, list);
                        }
                    } else {
                        map.get(sort).setList(list);
                    }
                }
            }
        });
    }

    @Override
    public void getInteraction(int position, final int requestCode, final long requestId, final String adPlaceId, int requestTimes, int requestPlace) {
        // Both interstitial entry points share one implementation; every argument is forwarded
        // unchanged.
        getInteraction2(position, requestCode, requestId, adPlaceId, requestTimes, requestPlace);
    }

    @Override
    public void getInteraction2(final int position, final int requestCode, final long requestId, final String adPlaceId, int requestTimes, int requestPlace) {
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW, requestPlace);
        // The Sigmob interstitial constructor takes an Activity, so a non-Activity mContext fails
        // at once with the message "must in activity" and nothing is timed or loaded; sdkInfo is
        // obtained first so the failure still carries it.
        if (!(mContext instanceof Activity)) {
            if (mAdInteractionListener != null)
                mAdInteractionListener.adFail(sdkInfo, requestCode, "must in activity");
            return;
        }
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(adPlaceId, null, null);
        final WindInterstitialAd windInterstitialAd = new WindInterstitialAd((Activity) mContext, request);
        // itemAd is the handle given to the caller through adReady. Each callback below also
        // forwards to its matching setAdShow, setAdClicked, setAdDismissed or setAdFail, so both
        // the factory listener and the wrapper are informed of every event.
        final SigmobYoYoAd itemAd = new SigmobYoYoAd(mContext, adPlaceId);
        itemAd.setSdkInfo(sdkInfo);
        windInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                // Preload failure, load error and play error all take the same path: listener
                // adFail, end time, then itemAd.setAdFail, each with its own fixed message and
                // without passing the WindAdError on.
                LogUtil.e("onError " + "插屏广告数据返回失败");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "插屏广告数据返回失败");
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                itemAd.setAdFail(sdkInfo, requestCode, requestId, "插屏广告数据返回失败");
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdInteractionListener != null) {
                    // The SDK ad is attached to itemAd only when a listener exists to receive it,
                    // so adReady hands over a wrapper that can show the ad; statistics code 11 is
                    // recorded either way.
                    itemAd.setWindInterstitialAd(windInterstitialAd);
                    mAdInteractionListener.adReady(sdkInfo, requestCode, itemAd);
                }
                addStatistics(position, 11);
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                if (itemAd != null) itemAd.setAdShow(sdkInfo, requestCode, requestId);
                if (mAdInteractionListener != null) mAdInteractionListener.adShow(sdkInfo, requestCode);
                LogUtil.e("sigmob_onADShow");
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                // The click is recorded on sdkInfo first, then the listener, statistics code 5 and
                // the wrapper are told, in that order.
                sdkInfo.adClick();
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                }
                addStatistics(position, 5);
                itemAd.setAdClicked(sdkInfo, requestCode, requestId, null);
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                LogUtil.e("sigmob_onADClose");
                if (mAdInteractionListener != null) {
                    // Dismissal reaches the listener before the wrapper.
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                }
                itemAd.setAdDismissed(sdkInfo, requestCode, requestId);
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                LogUtil.e("onError " + "插屏广告加载错误");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "插屏广告加载错误");
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                itemAd.setAdFail(sdkInfo, requestCode, requestId, "插屏广告加载错误");
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                LogUtil.e("onError " + "插屏广告播放错误");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "插屏广告播放错误");
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                itemAd.setAdFail(sdkInfo, requestCode, requestId, "插屏广告播放错误");
            }
        });
        windInterstitialAd.loadAd();
    }

    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId, final String adPlaceId, String userId, String rewardName, int rewardAmount, int requestTimes, int requestPlace) {
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO, requestPlace);
        // Rewarded video has the same Activity requirement as interstitials, reported here with
        // requestId as well.
        if (!(mContext instanceof Activity)) {
            if (mAdRewardVideoListener != null)
                mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, "must in activity");
            return;
        }
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        // userId is sent with the request; rewardName and rewardAmount do not reach Sigmob.
        WindRewardAdRequest request = new WindRewardAdRequest(adPlaceId, userId, null);
        final WindRewardedVideoAd windRewardedVideoAd = new WindRewardedVideoAd((Activity) mContext, request);
        final SigmobYoYoAd itemAd = new SigmobYoYoAd(mContext, adPlaceId);
        itemAd.setSdkInfo(sdkInfo);
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                LogUtil.e("onError " + "激励视频广告数据返回失败");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, "激励视频广告数据返回失败");
                }
                // Like the interstitial failures, each rewarded-video failure path notifies the
                // listener, stamps the end time and then calls itemAd.setAdFail with a fixed
                // message.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                itemAd.setAdFail(sdkInfo, requestCode, requestId, "激励视频广告数据返回失败");
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdRewardVideoListener != null) {
                    // As with interstitials, the SDK ad is attached to itemAd only when a listener
                    // exists, and adSuccess hands that wrapper over as the playable handle.
                    itemAd.setWindRewardedVideoAd(windRewardedVideoAd);
                    mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, itemAd);
                }
                addStatistics(position, 11);
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                if (mAdRewardVideoListener != null)
                    mAdRewardVideoListener.adShow(sdkInfo, requestCode, requestId);
                LogUtil.e("sigmob_onADShow");
                // The show is reported to the listener before the wrapper, matching the order of
                // the other callbacks.
                itemAd.setAdShow(sdkInfo, requestCode, requestId);
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                sdkInfo.adClick();
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClick(sdkInfo, requestCode, requestId);
                }
                addStatistics(position, 5);
                itemAd.setAdClicked(sdkInfo, requestCode, requestId, null);
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // The reward is granted only when Sigmob reports the view as complete: code 12 is
                // recorded and adRewardVerify gets an empty list before adClose, so the listener
                // sees the reward ahead of the close. An incomplete view goes straight to adClose.
                if (windRewardInfo.isComplete()) {
                    addStatistics(position, 12);
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, requestId, new ArrayList<>());
                    }
                }
                LogUtil.e("sigmob_onADClose");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClose(sdkInfo, requestCode, requestId);
                }
                itemAd.setAdDismissed(sdkInfo, requestCode, requestId);
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                LogUtil.e("onError " + "激励视频广告加载错误");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, "激励视频广告加载错误");
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                itemAd.setAdFail(sdkInfo, requestCode, requestId, "激励视频广告加载错误");
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                LogUtil.e("onError " + "激励视频广告播放错误");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, "激励视频广告播放错误");
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                itemAd.setAdFail(sdkInfo, requestCode, requestId, "激励视频广告播放错误");
            }
        });
        // The listener was set above before loadAd, so each load outcome reaches it.
        windRewardedVideoAd.loadAd();
    }

    @Override
    public String getSource() {
        return SOURCE_SIGMOB;
    }
}
