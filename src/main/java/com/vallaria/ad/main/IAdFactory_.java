/*
 * Declares what each ad source must implement. Setters hand over the ad view, skip time and user
 * id, plus one listener for each ad kind: splash, video, icon, interaction, banner and reward
 * video. The get* calls then start a load for a placement or code id. setConfig passes the config
 * results for one sort, and destroy and resume are argument-free hooks.
 */
package com.vallaria.ad.main;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdResult;

/**
 * Source-specific ad loader. Every get* request carries position, requestCode and requestId with
 * the placement or code id, and ends with the attempt number (requestTimes) and requestPlace.
 */
public interface IAdFactory_ {

  void setAdView(IAdView adView);

  /**
   * The skip time is a plain int; this interface does not fix its unit.
   */
  void setSkipTime(int time);

  void setUserId(String userId);

  void setAdSplashListener(IAdSplashListener splashListener);

  void setAdVideoListener(IAdVideoListener videoListener);

  void setAdIconListener(IAdIconListener iconListener);

  void setAdInteractionListener(IAdInteractionListener interactionListener);

  /**
   * The banner and reward-video listener types carry the trailing underscore, unlike the other
   * listener setters.
   */
  void setAdBannerListener(IAdBannerListener_ bannerListener);

  void setAdRewardVideoListener(IAdRewardVideoListener_ rewardVideoListener);

  /**
   * Splash request taking a container, a skip view and a ratio; supportDeepLink and tolerateTime
   * are what it adds over getBaseSplashAd.
   */
  void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
      View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace);

  /**
   * This overload differs from the next one only by the boolean support flag placed before
   * requestTimes.
   */
  void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId,
      String rewardName, int rewardAmount, boolean support, int requestTimes, int requestPlace);

  void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId,
      String rewardName, int rewardAmount, int requestTimes, int requestPlace);

  /**
   * The banner request is the only one here that takes both a width and a height together with a
   * container.
   */
  void getBanner(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent, int width,
      int height, int requestTimes, int requestPlace);

  /**
   * getNativeAd and getNativeAd2 have identical parameter lists, so only the method name selects
   * the variant; count comes before the placement id here.
   */
  void getNativeAd(int position, int requestCode, long requestId, int count, String adPlaceId, int requestTimes,
      int requestPlace);

  void getNativeAd2(int position, int requestCode, long requestId, int count, String adPlaceId, int requestTimes,
      int requestPlace);

  /**
   * The icon request takes a plain View as parent, not a ViewGroup as the splash and banner
   * requests do.
   */
  void getIconAd(int position, int requestCode, long requestId, String adCodeId, View parent, int requestTimes,
      int requestPlace);

  /**
   * Express and draw-express requests take the same parameters: count and width follow the code
   * id, and no height is passed.
   */
  void getExpressAd(int position, int requestCode, long requestId, String adCodeId, int count, int width,
      int requestTimes, int requestPlace);

  void getDrawExpressAd(int position, int requestCode, long requestId, String adCodeId, int count, int width,
      int requestTimes, int requestPlace);

  /**
   * getInteraction and getInteraction2 share one signature, so callers choose by name.
   */
  void getInteraction(int position, int requestCode, long requestId, String adCodeId, int requestTimes, int requestPlace);

  void getInteraction2(int position, int requestCode, long requestId, String adCodeId, int requestTimes, int requestPlace);

  void getBaseSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup parent,
      View skipV, double ratio, int requestTimes, int requestPlace);

  /**
   * Same parameters as the first getSplashAd, with the Activity passed first.
   */
  void getSplashAd(Activity activity, int position, int requestCode, long requestId, String adPlaceId,
      ViewGroup parent, View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int requestTimes, int requestPlace);

  void destroy();

  void resume();

  /**
   * The results are keyed by int in a SparseArray and apply to the given sort.
   */
  void setConfig(SparseArray<AdResult> resultSparseArray, int sort);

  String getSdkVersion();

  /**
   * The source is returned as a String here, while YoYoAd.getSource returns an int.
   */
  String getSource();
}
