/*
 * Wraps one Kwad SDK ad object (feed, native, reward video or full-screen video) behind the app's
 * YoYoAd interface; each constructor stores one of the four and leaves the others null. Text and
 * image getters read only the native ad and return null otherwise, getView reads only the feed ad,
 * and show plays the reward video first and the full-screen video second. onAdClicked registers
 * SDK interaction listeners on the native or feed ad and routes their click and show events to
 * mIAdClick, which a constructor or the setter supplies. Registered Callbacks receive events
 * separately through the setAd* methods, and the class also holds sdkInfo, request id and time, ad
 * type and eCPM for the caller.
 */
package com.vallaria.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.utils.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KSYoYoAd implements YoYoAd {

    private String TAG = KSYoYoAd.class.getSimpleName();
    private long requestId;
    private SdkInfo sdkInfo;
    private KsFeedAd mKsFeedAd;
    private Context mContext;
    private KsNativeAd mNativeAd;
    private String mAdPlaceId;
    private KsRewardVideoAd mKsRewardVideoAd;
    private long requestTime;
    private IAdClick mIAdClick;
    /**
     * Filled by addCallback. Null and duplicate entries are both accepted; the setAd* loops skip
     * nulls but call a duplicate once per entry.
     */
    private List<Callback> mCallbacks = new ArrayList<>();
    private KsFullScreenVideoAd mFullScreenVideoAd;
    private int adType;
    /**
     * True only for the two feed-ad constructors; every other constructor leaves it false.
     */
    private boolean isNativeExpress;
    /**
     * Kept exactly as set; nothing in this class parses it.
     */
    private String ecpm;
     /**
      * Feed wrapper without a click listener. It is marked native-express, and getView later
      * supplies its view.
      */
     public KSYoYoAd(Context context, String mAdPlaceId, KsFeedAd ksFeedAd) {
        this.mContext = context;
        this.mAdPlaceId = mAdPlaceId;
        this.mKsFeedAd = ksFeedAd;
         isNativeExpress = true;
    }

    /**
     * Same as the feed constructor above, but also stores the listener that receives SDK click and
     * show events.
     */
    public KSYoYoAd(Context context, String mAdPlaceId, KsFeedAd ksFeedAd, IAdClick iAdClick) {
        this.mContext = context;
        this.mAdPlaceId = mAdPlaceId;
        this.mKsFeedAd = ksFeedAd;
        this.mIAdClick = iAdClick;
        isNativeExpress = true;
    }

    /**
     * Full-screen video wrapper. Only show uses this object, and isNativeExpress stays false.
     */
    public KSYoYoAd(Context context, String mAdPlaceId, KsFullScreenVideoAd ksFullScreenVideoAd) {
        this.mContext = context;
        this.mAdPlaceId = mAdPlaceId;
        this.mFullScreenVideoAd = ksFullScreenVideoAd;

    }
    /**
     * Native wrapper. All text and image getters read from this object.
     */
    public KSYoYoAd(Context context, String mAdPlaceId, KsNativeAd ksNativeAd) {
        this.mContext = context;
        this.mAdPlaceId = mAdPlaceId;
        this.mNativeAd = ksNativeAd;
    }

    public KSYoYoAd(Context context, String mAdPlaceId, KsNativeAd mKsNativeAd, IAdClick iAdClick) {
        this.mContext = context;
        this.mAdPlaceId = mAdPlaceId;
        this.mNativeAd = mKsNativeAd;
        this.mIAdClick = iAdClick;
    }

    /**
     * Reward video wrapper. show tries this one before any full-screen video.
     */
    public KSYoYoAd(Context context, String mAdPlaceId, KsRewardVideoAd ksRewardVideoAd) {
         this.mContext = context;
         this.mAdPlaceId = mAdPlaceId;
         this.mKsRewardVideoAd = ksRewardVideoAd;
    }

    @Override
    public String getTitle() {
        if (mNativeAd != null) {
            return mNativeAd.getAppName();
        }
        return null;
    }

    @Override
    public String getDescription() {
        if (mNativeAd != null) {
            return mNativeAd.getAdDescription();
        }
        return null;
    }

    @Override
    public String getLogoUrl() {
        if (mNativeAd != null) {
            return mNativeAd.getAdSourceLogoUrl(0);
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (mNativeAd != null) {
            return mNativeAd.getAppIconUrl();
        }
        return null;
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }


    @Override
    public String getImgUrl1() {
        // Only material type 2 yields a first image, taken from index 0 of a non-empty image list.
        if (mNativeAd != null && mNativeAd.getMaterialType() == 2) {
               if (!ListUtils.isEmpty(mNativeAd.getImageList())) {
                   return mNativeAd.getImageList().get(0).getImageUrl();
               }
        }
        return null;
    }

    @Override
    public String getImgUrl2() {
        // Second and third images come only from material type 3, and require at least 2 or 3 list
        // entries respectively. For example, a type-3 ad with two images returns a URL from
        // getImgUrl2 but null from getImgUrl3.
        if (mNativeAd != null  && mNativeAd.getMaterialType() == 3) {
            if(mNativeAd.getImageList() != null && mNativeAd.getImageList().size() > 1){
                return mNativeAd.getImageList().get(1).getImageUrl();
            };
        }
        return null;
    }

    @Override
    public String getImgUrl3() {
        if (mNativeAd != null  && mNativeAd.getMaterialType() == 3) {
            if(mNativeAd.getImageList() != null && mNativeAd.getImageList().size() > 2){
                return mNativeAd.getImageList().get(2).getImageUrl();
            };
        }
        return null;
    }

    @Override
    public String getActionType() {
        return "";
    }

    @Override
    public String getBrandName() {
        if (mNativeAd != null) {
            // A fixed brand string is returned for any native ad, whatever its content.
            return "快手";
        }
        return null;
    }

    @Override
    public int getModel() {
        // Material type 1 maps to 1, any other native type maps to 2, and a wrapper without a
        // native ad returns -1. For example, a type-3 native ad gives 2.
        if (mNativeAd != null) {
            if(mNativeAd.getMaterialType() == 1){
                return 1;
            }
            return 2;
        }
        return -1;
    }

    @Override
    public String getSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public String getAdPlaceId() {
        return mAdPlaceId;
    }

    @Override
    public long getRequestSuccessTime() {
        return requestTime;
    }

    @Override
    public void setRequestSuccessTime(long time) {
        requestTime = time;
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
    public View getView() {
        // Asks the feed ad for its view with the stored context on every call; wrappers without a
        // feed ad return null.
        if (mKsFeedAd != null) {
           return mKsFeedAd.getFeedView(mContext);
        }
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        return isNativeExpress;
    }

    @Override
    public void exposure(View view) {
        // Only records the show start time, and does nothing if setSdkInfo was never called.
        if (sdkInfo != null) {
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onAdClicked(ViewGroup container, View... clickableViews) {
        // Native takes priority over feed. A null container skips registration completely, so no
        // interaction listener is set and mIAdClick gets no events.
        if (mNativeAd != null) {
            if (container != null) {
                handleNativeClick(mNativeAd, container, clickableViews);
            }
        } else if (mKsFeedAd != null) {
            if (container != null) {
                handleFeedClick(mKsFeedAd, container, clickableViews);
            }
        }
    }

    private void handleNativeClick(KsNativeAd ksNativeAd, ViewGroup viewGroup, View... view) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, which is passed as
        // the views to register.
        List<View> viewList = Arrays.asList(view);
        List<View> clickViewList =  Arrays.asList(view);
        ksNativeAd.registerViewForInteraction(viewGroup, viewList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (mIAdClick != null) {
                    mIAdClick.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (mIAdClick != null) {
                    mIAdClick.onAdShow();
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    private void handleFeedClick(KsFeedAd ksFeedAd, ViewGroup viewGroup, View[] views) {
        // The feed callback supplies no view, so the container is what mIAdClick receives as the
        // clicked view.
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (mIAdClick != null) {
                    mIAdClick.onAdClick(viewGroup);
                }
            }

            @Override
            public void onAdShow() {
                if (mIAdClick != null) {
                    mIAdClick.onAdShow();
                }
            }

            @Override
            public void onDislikeClicked() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback callback) {

    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean show(Activity activity) {
        // The show time is stamped before the availability checks, so it is recorded even when
        // show returns false.
        if (sdkInfo != null) {
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
         // Each video ad must report isAdEnable. The method returns true once a play call is made,
         // and false for a wrapper with neither video ad, e.g. a feed-only one.
         if (mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable()) {
             mKsRewardVideoAd.showRewardVideoAd(activity, null);
             return true;
         } else if(mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()){
             mFullScreenVideoAd.showFullScreenVideoAd(activity, null);
             return true;
         }
         return false;
    }



    @Override
    public void setAdType(int type) {
        this.adType = type;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Each setAd* method sends one event to every non-null registered callback in insertion order.
     * No SDK listener in this class calls them; the caller must invoke them.
     */
    public void setAdShow(SdkInfo sdkInfo, int requestCode, long requestId) {
        for (Callback callback : mCallbacks) {
            if (callback != null) {
                callback.adShow(sdkInfo, requestCode, requestId);
            }
        }
    }

    public void setAdClicked(SdkInfo sdkInfo, int requestCode, long requestId, View view) {
        for (Callback callback : mCallbacks) {
            if (callback != null) {
                callback.onAdClick(sdkInfo, requestCode, requestId, view);
            }
        }
    }
    public void setAdFail(SdkInfo sdkInfo, int requestCode, long requestId, String errorMsg) {
        for (Callback callback : mCallbacks) {
            if (callback != null) {
                callback.adFail(sdkInfo, requestCode, requestId, errorMsg);
            }
        }
    }
    public void setAdDismissed(SdkInfo sdkInfo, int requestCode,long requestId) {
        for (Callback callback : mCallbacks) {
            if (callback != null) {
                callback.adDismissed(sdkInfo, requestCode, requestId);
            }
        }
    }

    @Override
    public boolean isValid() {
        // Valid whenever any of the four ad objects was supplied, without checking isAdEnable.
        return mNativeAd != null || mKsFeedAd != null || mKsRewardVideoAd != null || mFullScreenVideoAd != null;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack callBack) {
        //暂时不用
    }

    /**
     * Needed for exposure and show to record a show start time.
     */
    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public IAdClick getIAdClick() {
        return mIAdClick;
    }

    /**
     * A replacement takes effect for listeners already registered, because the SDK listeners read
     * mIAdClick only when an event arrives.
     */
    public void setIAdClick(IAdClick mIAdClick) {
        this.mIAdClick = mIAdClick;
    }

    @Override
    public int getSource() {
        // Fixed source id for every ad this class wraps, whatever its format.
        return AdSdkInfo.KS;
    }

    @Override
    public String getSourceName() {
        return "KS";
    }

    @Override
    public String getEcpm() {
        return ecpm;
    }

    @Override
    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }
}
