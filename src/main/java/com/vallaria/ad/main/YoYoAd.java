package com.vallaria.ad.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.SdkInfo;

/**
 * Common view of a loaded ad across sources. Getters may return null for fields a source does not
 * supply, as MbYoYoAd does.
 */
public interface YoYoAd {
  /**
   * Values for setAdType/getAdType.
   */
  int AD_TYPE_BIG_NATIVE = 1;
  int AD_TYPE_TOP_IMG_BOTTOM_TEXT_NATIVE = 4;

  String getTitle();

  String getDescription();

  String getLogoUrl();

  String getIconUrl();

  String getImgUrl1();

  String getImgUrl2();

  String getImgUrl3();

  String getActionType();

  String getBrandName();

  String getEcpm();

  String getAdPlaceId();

  long getRequestSuccessTime();

  void setRequestSuccessTime(long requestSuccessTime);

  long getRequestId();

  void setRequestId(long requestId);

  /**
   * sdk version name
   */
  String getSdkVersion();

  int getSource();

  String getSourceName();

  /**
   * SdkInfo
   */
  SdkInfo getSdkInfo();

  boolean isNativeExpress();

  View getView();

  /**
   * bind
   */
  void bindDislike(Activity activity, DislikeInteractionCallback callback);

  void bindMediaView(YoYoMediaView mediaView);

  /**
   * registers the given views as clickable views of the ad inside the container
   */
  void onAdClicked(final ViewGroup view, View... clickViews);

  /*
  reports the exposure of the given view
   */
  void exposure(View view);

  /**
   * Returns whether a show was started; false means nothing was ready to display.
   */
  boolean show(Activity activity);

  boolean isValid();

  void release();

  void setAdType(int adType);

  int getAdType();

  void addCallback(Callback callback);

  /**
   * Every event carries SdkInfo, the requestCode and the requestId, so a listener can tie it back to
   * its request.
   */
  public interface Callback {
    void adShow(SdkInfo info, int requestCode, long requestId);

    void onAdClick(SdkInfo info, int requestCode, long requestId, View view);

    void adFail(SdkInfo info, int requestCode, long requestId, String msg);

    void adDismissed(SdkInfo info, int requestCode, long requestId);


  }


  void setDownloadCallBack(DownloadCallBack downloadCallBack);

  public interface DownloadCallBack {
    void startDownload(String url, String name, String packageName, long version);

    void onInstalled();

    void onDownloadFinished();

    void onDownloadFailed();

    void onDownloadPaused();

    void onStartDownload();
  }

  public void setEcpm(String ecpm);

  int getModel();

  Bitmap getLogo();

}
