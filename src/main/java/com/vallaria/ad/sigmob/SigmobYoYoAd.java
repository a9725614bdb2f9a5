/*
 * Wraps one Sigmob SDK ad (a rewarded video, an interstitial or native ad data) behind the YoYoAd
 * interface, so callers can handle it like any other source. Callers inject the SDK objects
 * through the setters. Native getters read from NativeADData and fall back to empty strings, null
 * or -1 when it is absent. For native ads, clickable views, creative views and the dislike view
 * are gathered first, then handed to the SDK in one bindViewForInteraction call inside exposure.
 * Fullscreen ads play through show, and the setAd* methods fan lifecycle events out to every
 * registered Callback.
 */
package com.vallaria.ad.sigmob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * More than one SDK object may be set at once; show and release each check all of them
 * independently.
 */
public class SigmobYoYoAd implements YoYoAd {

    private long requestId;
    private Context mContext;
    private String adPlaceId;
    private SdkInfo sdkInfo;
    //事件列表
    private List<Callback> mCallbacks = new ArrayList<>();
    /**
     * Stored and returned as-is; nothing in this class branches on it.
     */
    private int mAdType;
    /**
     * Views the SDK should treat as clickable; addClickableView also puts each one into
     * creativeViewList, so this list is a subset of that one.
     */
    private List<View> clickableViews;
    private List<View> creativeViewList;
    private long requestSuccessTime;

    private WindInterstitialAd mWindInterstitialAd;
    private WindRewardedVideoAd mWindRewardedVideoAd;
    /**
     * Any non-null value here switches the native getters (title, description, logo, icon, model,
     * action text) from their defaults to SDK values.
     */
    private NativeADData mNativeADData;
    private NativeADEventListener mNativeADEventListener;
    /**
     * Stays null until setDislikeView is called; it is passed to bindViewForInteraction as it
     * stands.
     */
    private View dislikeView;

    public SigmobYoYoAd(Context context, String adPlaceId) {
        this.mContext = context;
        this.adPlaceId = adPlaceId;
        clickableViews = new ArrayList<>();
        creativeViewList = new ArrayList<>();
    }

    public void setWindInterstitialAd(WindInterstitialAd ad) {
        this.mWindInterstitialAd = ad;
    }

    public void setWindRewardedVideoAd(WindRewardedVideoAd ad) {
        this.mWindRewardedVideoAd = ad;
    }

    /**
     * The data and its listener are stored together so that exposure can register this same
     * listener when binding this data.
     */
    public void setNativeADData(NativeADData data, NativeADEventListener eventListener) {
        this.mNativeADData = data;
        this.mNativeADEventListener = eventListener;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    @Override
    public String getSdkVersion() {
        // The version comes from the SDK at runtime, not from sdkInfo.
        return WindAds.getVersion();
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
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
    public int getSource() {
        return AdSdkInfo.SIGMOB;
    }

    @Override
    public String getSourceName() {
        return SigmobFactory.SOURCE_SIGMOB;
    }

    @Override
    public String getTitle() {
        // Returns an empty string rather than null when there is no native data, so callers can
        // use the result directly.
        if (mNativeADData != null) {
            return mNativeADData.getTitle();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if (mNativeADData != null) {
            return mNativeADData.getDesc();
        }
        return "";
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogo() {
        if (mNativeADData != null) {
            return mNativeADData.getAdLogo();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (mNativeADData != null) {
            return mNativeADData.getIconUrl();
        }
        return null;
    }

    @Override
    public String getImgUrl1() {
        return null;
    }

    @Override
    public String getImgUrl2() {
        return null;
    }

    @Override
    public String getImgUrl3() {
        return null;
    }

    /**
     * Example: pattern type 2 returns 2, type 4 returns 1, and type 5 or absent native data
     * returns -1.
     */
    @Override
    public int getModel() {
        if (mNativeADData != null) {
            int adPatternType = mNativeADData.getAdPatternType();
            // pattern types 1-3 map to model 2, type 4 to model 1
            if (adPatternType == 1
                    || adPatternType == 2
                    || adPatternType == 3) {
                return 2;
            } else if (adPatternType == 4) {
                return 1;
            }
        }
        return -1;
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
    public String getEcpm() {
        return null;
    }

    @Override
    public void setEcpm(String ecpm) {

    }

    @Override
    public String getActionType() {
        if (mNativeADData != null) {
            // Null or empty CTA text (for example "") falls through to the fixed label below.
            String ctaText = mNativeADData.getCTAText();
            if (ctaText != null && !ctaText.isEmpty()) {
                return ctaText;
            }
        }
        return "立即查看";
    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Records the show start time before binding, so the timestamp is taken even when there is no
     * native data. Views must be registered beforehand, because the lists are handed over in
     * whatever state they are in at this call.
     */
    @Override
    public void exposure(View view) {
        if (sdkInfo != null) {
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        if (mNativeADData != null && mContext != null) {
            // Binding needs both the data and a context; if either is null, only the timestamp
            // above is recorded.
            mNativeADData.bindViewForInteraction(mContext, view, clickableViews, creativeViewList, dislikeView, mNativeADEventListener);
        }
    }

    public void setDislikeView(View dislikeView) {
        this.dislikeView = dislikeView;
    }

    @Override
    public void onAdClicked(ViewGroup view, View... clicks) {
        addClickableView(view);
    }

    public void addClickableView(View view) {
        if (clickableViews != null) {
            clickableViews.add(view);
        }
        addCreativeView(view);
    }

    public void addCreativeView(View view) {
        if (creativeViewList != null) {
            creativeViewList.add(view);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void setAdShow(SdkInfo sdkInfo, int requestCode, long requestId) {
        // Callbacks run in registration order and null entries are skipped. The event arguments
        // are passed through unchanged, and the sibling notifiers below follow the same pattern.
        for (Callback callback : mCallbacks) {
            if (callback != null)
                callback.adShow(sdkInfo, requestCode, requestId);
        }
    }

    public void setAdClicked(SdkInfo sdkInfo, int requestCode, long requestId, View view) {
        for (Callback callback : mCallbacks) {
            if (callback != null)
                callback.onAdClick(sdkInfo, requestCode, requestId, view);
        }
    }

    public void setAdDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {
        for (Callback callback : mCallbacks) {
            if (callback != null)
                callback.adDismissed(sdkInfo, requestCode, requestId);
        }
    }

    public void setAdFail(SdkInfo sdkInfo, int requestCode, long requestId, String msg) {
        for (Callback callback : mCallbacks) {
            if (callback != null)
                callback.adFail(sdkInfo, requestCode, requestId, msg);
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public boolean show(Activity activity) {
        // Rewarded video is tried first, so if both ads are ready only the rewarded one plays. An
        // ad that is not ready makes this return false without throwing.
        try {
            //直接展示
            if (mWindRewardedVideoAd != null && mWindRewardedVideoAd.isReady()) {
                mWindRewardedVideoAd.show(activity, null);
                return true;
            } else if (mWindInterstitialAd != null && mWindInterstitialAd.isReady()) {
                mWindInterstitialAd.show(activity, null);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void release() {
        // Each held SDK object is destroyed if present. The references are kept afterwards, so
        // isValid still returns true after release.
        if (mNativeADData != null) {
            mNativeADData.destroy();
        }

        if (mWindInterstitialAd != null) {
            mWindInterstitialAd.destroy();
        }

        if (mWindRewardedVideoAd != null) {
            mWindRewardedVideoAd.destroy();
        }
    }

    @Override
    public void setAdType(int type) {
        this.mAdType = type;
    }

    @Override
    public int getAdType() {
        return mAdType;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack back) {

    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback iDislikeCallback) {
        // Binding is skipped when there is no native data or the activity is null or finishing.
        // The adapter forwards each SDK dislike event only when the caller's callback is non-null.
        if (mNativeADData != null && activity != null && !activity.isFinishing()) {
            mNativeADData.setDislikeInteractionCallback(activity, new NativeADData.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    if (null != iDislikeCallback) {
                        iDislikeCallback.onShow();
                    }
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (null != iDislikeCallback) {
                        iDislikeCallback.onSelected(position, value, enforce);
                    }
                }

                @Override
                public void onCancel() {
                    if (null != iDislikeCallback) {
                        iDislikeCallback.onCancel();
                    }
                }
            });
        }
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {
        if (mNativeADData != null && mContext != null && mediaView != null) {
            // Existing children are cleared first, so the SDK's media content replaces whatever
            // the view held before.
            mediaView.removeAllViews();
            try {
                mNativeADData.bindMediaView(mContext, mediaView, new NativeADData.NativeADMediaListener() {
                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoLoad() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoError(WindAdError windAdError) {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }
                });
            } catch (Exception e) {
                LogUtil.e("Sigmob bindMediaView error");
            }
        }
    }

    public void bindImageViews(ImageView imageView) {
        if (mNativeADData != null && mContext != null && imageView != null) {
            // Wraps the single view in an immutable one-element list, because the SDK call takes a
            // list.
            mNativeADData.bindImageViews(mContext, Collections.singletonList(imageView), 0);
        }
    }

    /**
     * Delegates straight to the SDK's own render path and does nothing without native data.
     */
    public void connectAdToView(Activity activity, WindNativeAdContainer container, WindNativeAdRender render) {
        if (mNativeADData != null) {
            mNativeADData.connectAdToView(activity, container, render);
        }
    }

    @Override
    public boolean isValid() {
        // True when any one of the three SDK objects has been set, whatever its readiness.
        return mWindRewardedVideoAd != null || mWindInterstitialAd != null || mNativeADData != null;
    }

    @Override
    public String getBrandName() {
        return null;
    }

}
