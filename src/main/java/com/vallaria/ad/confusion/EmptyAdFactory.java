/*
 * Answers every request type except icons with a failure report. Each overload without a msg
 * parameter passes NOT_SUPPORT down to a msg-taking variant. That variant calls the matching
 * listener's adFail with an SdkInfo for the ad type. Subclasses replace the request types their
 * SDK serves and reuse the shared state: listeners set before a request, the result map and sort
 * given by setConfig, and adIds for addStatistics. Each listener is null-checked at use, so a
 * request made before its listener is set gets no answer. getIconAd, destroy and resume do
 * nothing.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdBannerListener_;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdIconListener;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.IAdVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.utils.AnalysisUtils;

/**
 * The base of every source factory, and the factory used when a position has no usable source:
 * every request it does not serve answers its listener's adFail with the reason.
 */
public class EmptyAdFactory implements IAdFactory_ {
    /**
     * This is the message used by every overload without a msg parameter, so all unsupported
     * requests fail with the same text.
     */
    private static final String NOT_SUPPORT = "不支持该广告类型";

    protected Context mContext;
    protected IAdView mAdView;
    protected IAdSplashListener mAdSplashListener;
    protected IAdInteractionListener mAdInteractionListener;
    protected IAdRewardVideoListener_ mAdRewardVideoListener;
    protected IAdBannerListener_ mAdBannerListener;
    protected IAdIconListener mAdIconListener;
    protected IAdVideoListener mAdVideoListener;
    protected String mUserId;
    protected int mSkipTime;

    /**
     * The request's results by sort, shared with AdFactory; sort is this source's key in it. Only
     * the main source (sort 0) answers the listener; the others leave their result in map.
     */
    protected SparseArray<AdResult> map = new SparseArray<>();
    /**
     * This is this source's key in map; 0 marks the main source.
     */
    protected int sort;
    /**
     * Stays true until setConfig gives a nonzero sort, so a factory that was never configured acts
     * as the main source.
     */
    protected boolean isMain = true;
    /**
     * The configured ad id of each position this factory was asked for, for the statistics.
     */
    protected SparseArray<Long> adIds = new SparseArray<>();

    public EmptyAdFactory() {
    }

    public EmptyAdFactory(Context context) {
        mContext = context;
    }

    @Override
    public void setConfig(SparseArray<AdResult> resultSparseArray, int sort) {
        // The array is assigned, not copied, so results this source puts into it are visible to
        // AdFactory through the same object.
        map = resultSparseArray;
        this.sort = sort;
        // For example, sort 2 makes isMain false, so that source only fills map at key 2 and
        // leaves the listener to the main source.
        isMain = sort == 0;
        // The entry appended last is the one this call configures.
        if (map != null && map.size() > 0) {
            // SparseArray keeps its entries in key order, so valueAt(size - 1) is the entry with
            // the highest sort. With keys 0 and 2, index 1 is the sort-2 result, and its position
            // is mapped to its ad id.
            AdResult result = map.valueAt(map.size() - 1);
            // A later setConfig for the same position replaces the ad id recorded for it.
            adIds.put(result.getPosition(), result.getAdId());
        }
    }

    protected SdkInfo getAdSdkInfo(String adPlaceId, int position, int adType, int requestPlace) {
        // Every SdkInfo carries this factory's getSdkVersion and getSource, so a subclass that
        // overrides them labels all of its reports.
        return new SdkInfo(getSdkVersion(), getSource(), adPlaceId, position, adType, requestPlace);
    }

    protected SdkInfo getAdSdkInfo(String adPlaceId, int position) {
        return new SdkInfo(getSdkVersion(), getSource(), adPlaceId, position);
    }

    protected void addStatistics(int position, int type) {
        // A position never seen by setConfig is recorded with ad id 0.
        AnalysisUtils.addStatistics(position, adIds.get(position, 0L), type);
    }

    /**
     * A splash that ended by itself or was skipped.
     */
    protected void splashDismiss(int requestCode, String adPlaceId, int position) {
        // Type 6 is recorded before the listener is called, and it is recorded even when no splash
        // listener is set.
        addStatistics(position, 6);
        if (mAdSplashListener != null) {
            // This helper always passes false and requestPlace 0.
            mAdSplashListener.adDismissed(requestCode, false, getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, 0));
        }
    }

    @Override
    public void setAdView(IAdView adView) {
        mAdView = adView;
    }

    @Override
    public void setSkipTime(int time) {
        mSkipTime = time;
    }

    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void setAdSplashListener(IAdSplashListener splashListener) {
        mAdSplashListener = splashListener;
    }

    @Override
    public void setAdVideoListener(IAdVideoListener videoListener) {
        mAdVideoListener = videoListener;
    }

    @Override
    public void setAdIconListener(IAdIconListener iconListener) {
        mAdIconListener = iconListener;
    }

    @Override
    public void setAdInteractionListener(IAdInteractionListener interactionListener) {
        mAdInteractionListener = interactionListener;
    }

    @Override
    public void setAdBannerListener(IAdBannerListener_ bannerListener) {
        mAdBannerListener = bannerListener;
    }

    @Override
    public void setAdRewardVideoListener(IAdRewardVideoListener_ rewardVideoListener) {
        mAdRewardVideoListener = rewardVideoListener;
    }

    /**
     * Every splash overload ends in this msg variant. parent, skipV, ratio and requestTimes are
     * not used in the failure.
     */
    public void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
                            View skipV, double ratio, String msg, int requestTimes, int requestPlace) {
        if (mAdSplashListener != null) {
            // It fails with the caller's requestPlace, unlike splashDismiss, which passes 0.
            mAdSplashListener.adFail(requestCode, getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, requestPlace), msg);
        }
    }

    @Override
    public void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
                            View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {
        // supportDeepLink and tolerateTime are dropped on the way down.
        getSplashAd(position, requestCode, requestId, adPlaceId, parent, skipV, ratio, NOT_SUPPORT, requestTimes, requestPlace);
    }

    @Override
    public void getSplashAd(Activity activity, int position, int requestCode, long requestId, String adPlaceId,
                            ViewGroup parent, View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace) {
        // The Activity form fails the same way, and the activity is not used.
        getSplashAd(position, requestCode, requestId, adPlaceId, parent, skipV, ratio, NOT_SUPPORT, requestTimes, requestPlace);
    }

    @Override
    public void getBaseSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
                                View skipV, double ratio, int requestTimes, int requestPlace) {
        getSplashAd(position, requestCode, requestId, adPlaceId, parent, skipV, ratio, NOT_SUPPORT, requestTimes, requestPlace);
    }

    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId,
                               String rewardName, int rewardAmount, String msg, int requestTimes, int requestPlace) {
        if (mAdRewardVideoListener != null) {
            // Reward and banner failures pass requestId, which the splash and interaction failures
            // do not.
            mAdRewardVideoListener.adFail(getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO, requestPlace), requestCode, requestId, msg);
        }
    }

    @Override
    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId,
                               String rewardName, int rewardAmount, boolean support, int requestTimes, int requestPlace) {
        // support is dropped, and the call goes through the nine-argument overload, which supplies
        // NOT_SUPPORT.
        getRewardVideo(position, requestCode, requestId, adPlaceId, userId, rewardName, rewardAmount, requestTimes, requestPlace);
    }

    @Override
    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId,
                               String rewardName, int rewardAmount, int requestTimes, int requestPlace) {
        getRewardVideo(position, requestCode, requestId, adPlaceId, userId, rewardName, rewardAmount, NOT_SUPPORT, requestTimes, requestPlace);
    }

    public void getBanner(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent, int width,
                          int height, String msg, int requestTimes, int requestPlace) {
        if (mAdBannerListener != null) {
            // Width and height play no part in the failure report.
            mAdBannerListener.adFail(getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_BANNER, requestPlace), requestCode, requestId, msg);
        }
    }

    @Override
    public void getBanner(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent, int width,
                          int height, int requestTimes, int requestPlace) {
        getBanner(position, requestCode, requestId, adPlaceId, parent, width, height, NOT_SUPPORT, requestTimes, requestPlace);
    }

    public void getNativeAd(int position, int requestCode, long requestId, int count, String adPlaceId, String msg,
                            int requestTimes, int requestPlace) {
        if (mAdView != null) {
            // Native, native2, express and draw-express requests all fail through mAdView with
            // AD_TYPE_NATIVE, so the SdkInfo type does not tell them apart.
            mAdView.adFail(getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, requestPlace), requestCode, requestId, msg);
        }
    }

    @Override
    public void getNativeAd(int position, int requestCode, long requestId, int count, String adPlaceId, int requestTimes,
                            int requestPlace) {
        // count is carried down but unused by the failure.
        getNativeAd(position, requestCode, requestId, count, adPlaceId, NOT_SUPPORT, requestTimes, requestPlace);
    }

    @Override
    public void getNativeAd2(int position, int requestCode, long requestId, int count, String adPlaceId, int requestTimes,
                             int requestPlace) {
        getNativeAd(position, requestCode, requestId, count, adPlaceId, NOT_SUPPORT, requestTimes, requestPlace);
    }

    @Override
    public void getExpressAd(int position, int requestCode, long requestId, String adPlaceId, int count, int width,
                             int requestTimes, int requestPlace) {
        getNativeAd(position, requestCode, requestId, count, adPlaceId, NOT_SUPPORT, requestTimes, requestPlace);
    }

    @Override
    public void getDrawExpressAd(int position, int requestCode, long requestId, String adPlaceId, int count, int width,
                                 int requestTimes, int requestPlace) {
        getNativeAd(position, requestCode, requestId, count, adPlaceId, NOT_SUPPORT, requestTimes, requestPlace);
    }

    /**
     * Icon requests get no answer: mAdIconListener is not called.
     */
    @Override
    public void getIconAd(int position, int requestCode, long requestId, String adPlaceId, View parent, int requestTimes,
                          int requestPlace) {
    }

    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId, String msg,
                               int requestTimes, int requestPlace) {
        if (mAdInteractionListener != null) {
            // The interaction listener's adFail takes no requestId.
            mAdInteractionListener.adFail(getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION, requestPlace), requestCode, msg);
        }
    }

    @Override
    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId, int requestTimes,
                               int requestPlace) {
        getInteraction(position, requestCode, requestId, adPlaceId, NOT_SUPPORT, requestTimes, requestPlace);
    }

    public void getInteraction2(int position, int requestCode, long requestId, String adPlaceId, String msg,
                                int requestTimes, int requestPlace) {
        if (mAdInteractionListener != null) {
            // This differs from getInteraction only in its SdkInfo type, AD_TYPE_INTERACTION_NEW.
            mAdInteractionListener.adFail(getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW, requestPlace), requestCode, msg);
        }
    }

    @Override
    public void getInteraction2(int position, int requestCode, long requestId, String adPlaceId, int requestTimes,
                                int requestPlace) {
        getInteraction2(position, requestCode, requestId, adPlaceId, NOT_SUPPORT, requestTimes, requestPlace);
    }

    /**
     * This base holds no SDK object, so there is nothing to release here.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void resume() {
    }

    @Override
    public String getSdkVersion() {
        // An empty version and source go into every SdkInfo built by a factory that does not
        // override these methods.
        return "";
    }

    @Override
    public String getSource() {
        return "";
    }
}
