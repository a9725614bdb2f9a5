/*
 * Adapts Mbridge SDK objects to the YoYoAd interface. Loader code injects a Campaign and handlers
 * through setters: the campaign feeds the text and image getters, the native handler registers
 * click views, and the reward and interstitial handlers drive show. Registered callbacks receive
 * events only through the public setAd* methods. Many YoYoAd methods here return null, false or 0,
 * or do nothing.
 */
package com.vallaria.ad.mbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MbYoYoAd implements YoYoAd {

  private final String mAdPlaceId;
  /**
   * The context is kept only so addMediaView can build an MBMediaView.
   */
  private Context mContext;
  /**
   * The campaign is the source for title, description, icon and image URLs. Without it,
   * onAdClicked and addMediaView do nothing and those getters return null.
   */
  private Campaign campaign;
  /**
   * The advanced native handler is the only source for getView and the only handler release acts
   * on.
   */
  private MBNativeAdvancedHandler mMbNativeAdvancedHandler;
  private MBNativeHandler mMBNativeHandler;
  private long requestSuccessTime;
  private long requestId;
  private SdkInfo sdkInfo;
  /**
   * These three handlers are checked by show in a fixed order.
   */
  private MBRewardVideoHandler mMBRewardVideoHandler;
  private MBInterstitialHandler mInterstitialHandler;
  private MBNewInterstitialHandler mMbInterstitialVideoHandler;
  /**
   * The ad type is only stored and returned; nothing in this class reads it.
   */
  private int adType;

  public MbYoYoAd(Context mContext, String adPlaceId) {
    this.mContext = mContext;
    mAdPlaceId = adPlaceId;
  }

  public void setMbNativeAdvancedHandler(MBNativeAdvancedHandler handler) {
    this.mMbNativeAdvancedHandler = handler;
  }

  public void setMBNativeHandler(MBNativeHandler mbNativeHandler) {
    mMBNativeHandler = mbNativeHandler;
  }

  public void setCampaign(Campaign campaign) {
    this.campaign = campaign;
  }

  public void setMBRewardVideoHandler(MBRewardVideoHandler mbRewardVideoHandler) {
    mMBRewardVideoHandler = mbRewardVideoHandler;
  }

  public MBInterstitialHandler getInterstitialHandler() {
    return mInterstitialHandler;
  }

  public void setInterstitialHandler(MBInterstitialHandler mInterstitialHandler) {
    this.mInterstitialHandler = mInterstitialHandler;
  }

  public void setMbInterstitialVideoHandler(MBNewInterstitialHandler mMbInterstitialVideoHandler) {
    this.mMbInterstitialVideoHandler = mMbInterstitialVideoHandler;
  }

  @Override
  public String getTitle() {
    if (campaign != null) {
      return campaign.getAppName();
    }

    return null;
  }

  @Override
  public String getDescription() {
    if (campaign != null) {
      return campaign.getAppDesc();
    }
    return null;
  }

  @Override
  public String getLogoUrl() {
    // Returns the same campaign icon URL as getIconUrl, because the campaign supplies one icon for
    // both.
    if (campaign != null) {
      return campaign.getIconUrl();
    }
    return null;
  }

  @Override
  public String getIconUrl() {
    if (campaign != null) {
      return campaign.getIconUrl();
    }
    return null;
  }

  @Override
  public String getImgUrl1() {
    if (campaign != null) {
      return campaign.getImageUrl();
    }
    return null;
  }

  /**
   * The campaign supplies a single image, so the second and third image URLs are always null.
   */
  @Override
  public String getImgUrl2() {
    return null;
  }

  @Override
  public String getImgUrl3() {
    return null;
  }

  @Override
  public String getActionType() {
    return null;
  }

  @Override
  public String getBrandName() {
    return null;
  }

  @Override
  public String getEcpm() {
    return null;
  }

  /**
   * The ECPM value is discarded, so getEcpm keeps returning null.
   */
  @Override
  public void setEcpm(String ecpm) {

  }

  @Override
  public String getAdPlaceId() {
    return mAdPlaceId;
  }

  @Override
  public long getRequestSuccessTime() {
    return requestSuccessTime;
  }

  @Override
  public void setRequestSuccessTime(long requestSuccessTime) {
    this.requestSuccessTime = requestSuccessTime;
  }

  @Override
  public long getRequestId() {
    return requestId;
  }

  @Override
  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }

  @Override
  public String getSdkVersion() {
    return null;
  }

  @Override
  public int getSource() {
    return AdSdkInfo.MBRIDGE;
  }

  @Override
  public String getSourceName() {
    return "Mbridge";
  }

  @Override
  public SdkInfo getSdkInfo() {
    return sdkInfo;
  }

  @Override
  public boolean isNativeExpress() {
    return false;
  }

  @Override
  public View getView() {
    // Returns the advanced handler's view group, or null when only campaign-based native handling
    // was set.
    if (mMbNativeAdvancedHandler != null) {
      return mMbNativeAdvancedHandler.getAdViewGroup();
    }
    return null;
  }

  @Override
  public void bindDislike(Activity activity, DislikeInteractionCallback callback) {

  }

  @Override
  public void bindMediaView(YoYoMediaView mediaView) {

  }

  @Override
  public void onAdClicked(ViewGroup viewGroup, View... clickViews) {
    // Registration needs the native handler, the campaign and the container all non-null;
    // otherwise the call does nothing.
    if (mMBNativeHandler != null && campaign != null && viewGroup != null) {
      // The varargs array becomes a fixed-size list. An empty call still registers the container
      // with an empty view list.
      List<View> listView = Arrays.asList(clickViews);
      if (listView != null) {
        mMBNativeHandler.registerView(viewGroup, listView, campaign);
      }
    }
  }

  @Override
  public void exposure(View view) {

  }

  @Override
  public boolean show(Activity activity) {
    // The first usable handler wins. The reward video needs isReady, the interstitial handler is
    // shown without a readiness check, and the new interstitial needs isReady. For example, with a
    // non-ready reward handler and an interstitial set, the interstitial shows and true is
    // returned.
    if (mMBRewardVideoHandler != null && mMBRewardVideoHandler.isReady()) {
      mMBRewardVideoHandler.show();
      return true;
    }

    if (mInterstitialHandler != null) {
      mInterstitialHandler.show();
      return true;
    }


    if (mMbInterstitialVideoHandler != null && mMbInterstitialVideoHandler.isReady()) {
      mMbInterstitialVideoHandler.show();
      return true;
    }
    return false;
  }

  @Override
  public boolean isValid() {
    // Always reports valid, whatever handlers or campaign are set.
    return true;
  }

  @Override
  public void release() {
    // Only the advanced handler is released; the campaign and the other handlers stay referenced.
    if (mMbNativeAdvancedHandler != null) {
      mMbNativeAdvancedHandler.release();
    }
  }

  @Override
  public void setAdType(int type) {
    adType = type;
  }

  @Override
  public int getAdType() {
    return adType;
  }

  /**
   * addCallback appends without a duplicate check, so a callback added twice gets each event
   * twice; null entries are skipped during dispatch.
   */
  private List<YoYoAd.Callback> mCallbacks = new ArrayList<>();

  @Override
  public void addCallback(YoYoAd.Callback callback) {
    mCallbacks.add(callback);
  }


  /**
   * Each setAd* method fans the event out to every non-null callback, in the order they were
   * added.
   */
  public void setAdShow(SdkInfo info, int requestCode, long requestId) {
    for (YoYoAd.Callback callback : mCallbacks) {
      if (null == callback) continue;
      callback.adShow(info, requestCode, requestId);
    }
  }

  public void setAdClicked(SdkInfo info, int requestCode, long requestId, View clickView) {
    for (YoYoAd.Callback callback : mCallbacks) {
      if (null == callback) continue;
      callback.onAdClick(info, requestCode, requestId, clickView);
    }
  }

  public void setAdFail(SdkInfo info, int requestCode, long requestId, String msg) {
    for (YoYoAd.Callback callback : mCallbacks) {
      if (null == callback) continue;
      callback.adFail(info, requestCode, requestId, msg);
    }
  }

  public void setAdDismissed(SdkInfo info, int requestCode, long requestId) {
    for (YoYoAd.Callback callback : mCallbacks) {
      if (null == callback) continue;
      callback.adDismissed(info, requestCode, requestId);
    }

  }

  /**
   * Download events are not supported; the callback is ignored.
   */
  @Override
  public void setDownloadCallBack(DownloadCallBack downloadCallBack) {

  }

  public void setSdkInfo(SdkInfo sdkInfo) {
    this.sdkInfo = sdkInfo;
  }

  @Override
  public int getModel() {
    // getModel always returns 0, and getLogo returns no bitmap.
    return 0;
  }

  @Override
  public Bitmap getLogo() {
    return null;
  }

  public void addMediaView(YoYoMediaView mediaView) {
    // Both the container and the campaign are required. Clearing the container first stops
    // repeated calls from stacking views, since each call builds a fresh MBMediaView that fills
    // the container.
    if (mediaView != null && campaign != null) {
      mediaView.removeAllViews();
      // The resume callback is a no-op, so resume events on the container have no effect.
      mediaView.setICallback(new YoYoMediaView.ICallback() {
        @Override
        public void onResume() {

        }
      });
      MBMediaView mbMediaView = new MBMediaView(mContext);
      mbMediaView.setNativeAd(campaign);
      mediaView.addView(mbMediaView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

  }
}
