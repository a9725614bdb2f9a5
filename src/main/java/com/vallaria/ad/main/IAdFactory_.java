package com.vallaria.ad.main;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdResult;

/**
 * Source-specific ad loader. Every get* request carries timeId, sourceType and requestId with the
 * placement or code id; width and height give the requested size.
 */
public interface IAdFactory_ {

  void setAdView(IAdView adView);

  void setSkipTime(int time);

  void setUserId(String userId);

  void setAdSplashListener(IAdSplashListener splashListener);

  void setAdVideoListener(IAdVideoListener videoListener);

  void setAdIconListener(IAdIconListener_ iconListener_);

  void setAdInteractionListener(IAdInteractionListener interactionListener);

  void setAdBannerListener(IAdBannerListener_ bannerListener_);

  void setAdRewardVideoListener(IAdRewardVideoListener_ rewardVideoListener);

  void getSplashAd(int timeId, int sourceType, long requestId, String adPlaceId, ViewGroup parent,
      View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int width, int height);

  void getRewardVideo(int timeId, int sourceType, long requestId, String adPlaceId, String userId,
      String orderId, int count, boolean support, int width, int height);

  /**
   * This overload omits the boolean support flag taken by the other getRewardVideo.
   */
  void getRewardVideo(int timeId, int sourceType, long requestId, String adPlaceId, String userId,
      String orderId, int count, int width, int height);

  void getBanner(int timeId, int sourceType, long requestId, String adPlaceId, ViewGroup parent, int width,
      int height, int uiType, int browserType);

  void getNativeAd(int timeId, int sourceType, long requestId, int count, String adPlaceId, int width,
      int height);

  void getNativeAd2(int timeId, int sourceType, long requestId, int count, String adPlaceId, int width,
      int height);

  void getIconAd(int timeId, int sourceType, long requestId, String adCodeId, View parent, int width,
      int height);

  void getExpressAd(int timeId, int sourceType, long requestId, String adCodeId, int width, int height,
      int size, int instalConfirmType);

  void getDrawExpressAd(int timeId, int sourceType, long requestId, String adCodeId, int width, int height,
      int size, int instalConfirmType);

  void getInteraction(int timeId, int sourceType, long requestId, String adCodeId, int width, int height);

  void getInteraction2(int timeId, int sourceType, long requestId, String adCodeId, int width, int height);

  void getBaseSplashAd(int timeId, int sourceType, long requestId, String adPlaceId, ViewGroup parent,
      View skipV, double ratio, int width, int height);

  /**
   * This overload is the only one that also takes an Activity. Its remaining parameters match the
   * first getSplashAd.
   */
  void getSplashAd(Activity activity, int timeId, int sourceType, long requestId, String adPlaceId,
      ViewGroup parent, View skipV, double ratio, boolean supportDeepLink, int tolerateTime, int width, int height);

  void destroy();

  void resume();

  /**
   * The results are keyed by int in a SparseArray and apply to the given position config id.
   */
  void setConfig(SparseArray<AdResult> resultSparseArray, int adPositionConfigId);

  String getSdkVersion();

  String getSource();
}
