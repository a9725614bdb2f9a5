/*
 * Caller-facing entry point for ad requests. The caller first registers one listener per ad kind
 * (banner, interstitial, splash, reward video, icon, video) and an IAdView for express results. It
 * then calls a get method with a position id (baseAdid) and a requestCode, which the listener
 * callbacks carry back. Most kinds come as overloads: a short form, and longer forms that add
 * requestPlace or bundle the request in a RequestAdInfo.
 */
package com.vallaria.ad.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.RequestAdInfo;

/**
 * The caller's ad factory: set the listener of a kind, then request by position.
 */
public interface IAdFactory {

    /**
     * Receiver of express results; IAdView hands over the loaded ads as a list, with show and
     * click events per request.
     */
    void setAdView(IAdView adView);

    void setUserId(String userId);

    void setAdBannerListener(IAdBannerListener listener);

    void setAdInteractionListener(IAdInteractionListener listener);

    void setAdSplashListener(IAdSplashListener listener);

    void setAdRewardVideoListener(IAdRewardVideoListener listener);

    void setAdIconListener(IAdIconListener listener);

    void setAdVideoListener(IAdVideoListener listener);

    /**
     * The base splash forms take no timeouts; the getSplash forms add an overall timeout and an
     * SDK timeout, and the Activity forms pass the Activity explicitly.
     */
    void getBaseSplashAd(int baseAdid, int requestCode, ViewGroup viewGroup, View view, double percent);

    void getBaseSplashAd(int baseAdid, int requestCode, ViewGroup viewGroup, View view, double percent, int requestPlace);

    void getSplash(int baseAdid, int requestCode, ViewGroup viewGroup, View view, double percent);

    void getSplash(int baseAdid, int requestCode, ViewGroup viewGroup, View view, double percent, long timeOut, int sdkTimeOut);

    void getSplash(Activity activity, int baseAdid, int requestCode, ViewGroup viewGroup, View view, double percent, long timeout, int sdkTimeOut);

    void getSplash(Activity activity, int baseAdid, int requestCode, ViewGroup viewGroup, View view, double percent, long timeout, int sdkTimeOut, int requestPlace);

    /**
     * adCount is how many express ads one request asks for, and width is the width the template is
     * laid out to.
     */
    void getExpressAd(int baseAdid, int requestCode, int adCount, int width);

    void getExpressAd(int baseAdid, int requestCode, int adCount, int width, int requestPlace);

    void getExpressAd(int adCount, RequestAdInfo requestAdInfo);

    void getBanner(int baseAdid, int requestCode, ViewGroup viewGroup, int width, int height);

    void getBanner(int baseAdid, int requestCode, ViewGroup viewGroup, int width, int height, int requestPlace);

    void getInteraction(int baseAdid, int requestCode);

    void getInteraction(int baseAdid, int requestCode, int requestPlace);

    void getInteraction(RequestAdInfo requestAdInfo);

    /**
     * A second interstitial kind next to getInteraction, offered in the same three forms: short,
     * with requestPlace, and with a RequestAdInfo.
     */
    void getInteraction2(int baseAdid, int requestCode);

    void getInteraction2(int baseAdid, int requestCode, int requestPlace);

    void getInteraction2(RequestAdInfo requestAdInfo);

    void getIconAd(int baseAdid, int requestCode, View view);

    void getIconAd(int baseAdid, int requestCode, View view, int requestPlace);

    /**
     * The reward forms take the userId, reward name and amount; showDownLoadPop is a flag that
     * only the longer forms accept.
     */
    void getRewardVideo(int baseAdid, int requestCode, String userId, String rewardName, int rewardAmount);

    void getRewardVideo(int baseAdid, int requestCode, String userId, String rewardName, int rewardAmount, boolean showDownLoadPop);

    void getRewardVideo(int baseAdid, int requestCode, String userId, String rewardName, int rewardAmount, boolean showDownLoadPop, int requestPlace);

    void getRewardVideo(String userId, String rewardName, int rewardAmount, boolean showDownLoadPop, RequestAdInfo requestAdInfo);

    void destroy();

    void setSkipTime(int skipTime);

    void setDisableAdSource(int adSource);
}
