/*
 * Adapts a Baidu ad SDK object to the YoYoAd interface: a native feed response, a reward video ad
 * or an express interstitial, depending on which constructor built the instance. The native
 * getters read from the held NativeResponse and return null (or -1) when there is none, while
 * show() plays the video or interstitial. exposure() registers the ad view with the SDK and relays
 * its events first to an optional external listener and then to every registered Callback.
 * Callbacks receive sdkInfo, requestCode and requestId as they stand when each event fires, so
 * those should be set before the ad is shown.
 */
package com.vallaria.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.ad.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduYoYoAd implements YoYoAd {
    private int adType;
    private Context mContext;
    /**
     * Null for instances built from a reward video or interstitial, which makes every native
     * getter fall back to null or -1.
     */
    private NativeResponse mNativeResponse;
    /**
     * Optional; when present, exposure() forwards each SDK interaction event to it before
     * notifying the callbacks.
     */
    private NativeResponse.AdInteractionListener mAdInteractionListener;
    private RewardVideoAd mRewardVideoAd;
    private ExpressInterstitialAd mExpressInterstitialAd;
    /**
     * Callbacks are notified in the order they were added. Null entries are skipped, and a
     * callback added twice is notified twice.
     */
    private List<Callback> mCallbacks = new ArrayList<>();
    /**
     * Has effect only when the response is an XAdNativeResponse; see getView and isNativeExpress.
     */
    private boolean isNativeExpress;
    private String adPlaceId;
    private SdkInfo sdkInfo;
    private long requestTime;
    private long requestId;
    int requestCode;

    /**
     * Leaves isNativeExpress false and mContext null, so getView returns null for instances built
     * here.
     */
    public BaiduYoYoAd(String adPlaceId, NativeResponse nativeResponse, NativeResponse.AdInteractionListener adInteractionListener) {
        mNativeResponse = nativeResponse;
        setAdPlaceId(adPlaceId);
        mAdInteractionListener = adInteractionListener;
    }


    /**
     * No interaction listener is set here, but exposure events still reach the registered
     * callbacks.
     */
    public BaiduYoYoAd(Context mContext, String adPlaceId, NativeResponse nativeResponse, boolean isNativeExpress) {
        mNativeResponse = nativeResponse;
        setAdPlaceId(adPlaceId);
        this.isNativeExpress = isNativeExpress;
        this.mContext = mContext;
    }

    public BaiduYoYoAd(Context mContext, String adPlaceId, NativeResponse nativeResponse, NativeResponse.AdInteractionListener adInteractionListener,boolean isNativeExpress) {
        mNativeResponse = nativeResponse;
        setAdPlaceId(adPlaceId);
        mAdInteractionListener = adInteractionListener;
        this.isNativeExpress = isNativeExpress;
        this.mContext = mContext;
    }

    /**
     * Holds only the reward video; the native getters return null and show() plays it once it is
     * ready.
     */
    BaiduYoYoAd(RewardVideoAd mRewardVideoAd){
        this.mRewardVideoAd = mRewardVideoAd;
    }

    BaiduYoYoAd(ExpressInterstitialAd expressInterstitialAd){
        mExpressInterstitialAd = expressInterstitialAd;
    }

    public void setAdInteractionListener(NativeResponse.AdInteractionListener adInteractionListener){
        mAdInteractionListener = adInteractionListener;
    }


    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    @Override
    public long getRequestSuccessTime() {
        return requestTime;
    }

    @Override
    public void setRequestSuccessTime(long requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }


    @Override
    public String getTitle() {
        if (mNativeResponse != null){
            return mNativeResponse.getTitle();
        }
        return null;
    }

    @Override
    public String getDescription() {
        if (mNativeResponse != null){
            return mNativeResponse.getDesc();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (mNativeResponse != null){
            return mNativeResponse.getIconUrl();
        }
        return null;
    }

    @Override
    public String getImgUrl1() {
        if (mNativeResponse != null){
            String baiduImgUrl = mNativeResponse.getImageUrl();
            // Falls back to the first multi-picture URL when the single image URL is empty. For
            // example, an empty image URL with pictures [a, b] returns a.
            if (TextUtils.isEmpty(baiduImgUrl) && !ListUtils.isEmpty(mNativeResponse.getMultiPicUrls())){
                baiduImgUrl = mNativeResponse.getMultiPicUrls().get(0);
            }
            return baiduImgUrl;
        }
        return null;
    }

    @Override
    public String getImgUrl2() {
        // Index 1 is read only when the list has at least two entries; otherwise the result is
        // null.
        return mNativeResponse != null && mNativeResponse.getMultiPicUrls() != null && mNativeResponse.getMultiPicUrls().size() > 1 ? mNativeResponse.getMultiPicUrls().get(1) : null;
    }

    @Override
    public String getImgUrl3() {
        // Needs at least three entries to return the third URL.
        return mNativeResponse != null && mNativeResponse.getMultiPicUrls() != null && mNativeResponse.getMultiPicUrls().size() > 2 ? mNativeResponse.getMultiPicUrls().get(2) : null;
    }

    @Override
    public String getBrandName() {
        if (mNativeResponse != null){
            // Passes a fixed fallback brand to StringUtil.notNull in place of the SDK's brand
            // name.
            return StringUtil.notNull(mNativeResponse.getBrandName(), "百度");
        }
        return null;
    }

    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public void setEcpm(String price) {

    }

    @Override
    public int getModel() {
        if (mNativeResponse != null){
            // Maps video material to 1 and normal image material to 2; any other material type, or
            // no native response, gives -1.
            if (mNativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue())){
                return 1;
            }else if (mNativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.NORMAL.getValue())){
                return 2;
            }
        }
        return -1;
    }

    @Override
    public String getActionType() {
        // Chooses the download label when the SDK says an app must be installed, and the view
        // label otherwise, including when there is no native response.
        return mNativeResponse != null && mNativeResponse.isNeedDownloadApp() ? "点击下载" : "点击查看";
    }


    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public View getView() {
        // Builds a new FeedNativeView on every call, and only when the express flag, a live
        // context and an XAdNativeResponse are all present. After release() clears the context,
        // this returns null.
        if (isNativeExpress && mContext != null && mNativeResponse instanceof XAdNativeResponse) {
            FeedNativeView adView = new FeedNativeView(mContext);
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            adView.setAdData((XAdNativeResponse) mNativeResponse);
            return adView;
        }
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        // Uses the same gate as getView, minus the context check.
        return isNativeExpress && mNativeResponse instanceof XAdNativeResponse;
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback iDislikeCallback) {
        // Dislike is supported only for XAdNativeResponse. Each dislike click reports index 0, an
        // empty reason and false to the callback.
        if (iDislikeCallback != null && mNativeResponse instanceof XAdNativeResponse){
            ((XAdNativeResponse)mNativeResponse).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                @Override
                public void onDislikeClick() {
                    if (iDislikeCallback != null){
                        iDislikeCallback.onSelected(0,"",false);
                    }
                }
            });
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void exposure(View adView) {
        // Stamps the show start time before registering, so it is set even when there is no native
        // response.
        if (sdkInfo != null){
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        if (mNativeResponse != null){
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Only adView itself is clickable; the creative view list is passed empty.
            clickViews.add(adView);
            mNativeResponse.registerViewForInteraction(adView, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    if (mAdInteractionListener != null){
                        mAdInteractionListener.onAdClick();
                    }
                    // Clicks reach the callbacks with a null view, because the SDK listener gives
                    // no clicked view.
                    setAdClicked(sdkInfo,requestCode,requestId,null);
                }

                @Override
                public void onADExposed() {
                    if (mAdInteractionListener != null){
                        mAdInteractionListener.onADExposed();
                    }
                    setAdShow(sdkInfo,requestCode,requestId);
                }

                @Override
                public void onADExposureFailed(int reason) {
                    if (mAdInteractionListener != null){
                        mAdInteractionListener.onADExposureFailed(reason);
                    }
                    // Callbacks get a fixed error string; the SDK's numeric reason goes only to
                    // the external listener.
                    setAdFail(sdkInfo,requestCode,requestId,"onADExposureFailed");
                }

                // Status changes and union clicks are forwarded only to the external listener and
                // never reach the callbacks.
                @Override
                public void onADStatusChanged() {
                    if (mAdInteractionListener != null){
                        mAdInteractionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onAdUnionClick() {
                    if (mAdInteractionListener != null){
                        mAdInteractionListener.onAdUnionClick();
                    }
                }
            });
        }
    }

    @Override
    public void onAdClicked(ViewGroup container, View... clickViews) {
        // Only registers the container through exposure(); the clickViews argument is ignored.
        exposure(container);
    }

    @Override
    public boolean isValid() {
        // Reports validity unconditionally, whatever the ad type or readiness.
        return true;
    }

    @Override
    public boolean show(Activity activity) {
        if (sdkInfo != null){
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        // The reward video takes precedence over the interstitial, and each plays only if
        // isReady(). With neither ready, as for a native ad, this returns false, though the start
        // time has already been stamped.
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()){
            mRewardVideoAd.show();
            return true;
        }
        if (mExpressInterstitialAd != null && mExpressInterstitialAd.isReady()){
            mExpressInterstitialAd.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {

    }

    @Override
    public void release() {
        // Clears only the context, so getView stops producing views while the native response and
        // callbacks are kept.
        mContext = null;
    }

    @Override
    public int getSource() {
        return AdSdkInfo.BAIDU;
    }

    @Override
    public String getSourceName() {
        return "BAIDU";
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void addCallback(Callback callback) {
        // Accepts null without checking; the dispatch helpers skip null entries.
        mCallbacks.add(callback);
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {

    }

    /**
     * Each dispatch helper walks mCallbacks in insertion order and passes its arguments through
     * unchanged. The SDK listener in exposure() passes the current field values.
     */
    public void setAdShow(SdkInfo sdkInfo, int requestCode, long requestId){
        for (Callback callback : mCallbacks){
            if (callback != null){
                callback.adShow(sdkInfo,requestCode,requestId);
            }
        }
    }

    public void setAdClicked(SdkInfo sdkInfo, int requestCode, long requestId, View view){
        for (Callback callback : mCallbacks){
            if (callback != null){
                callback.onAdClick(sdkInfo,requestCode,requestId,view);
            }
        }
    }

    public void setAdFail(SdkInfo sdkInfo, int requestCode, long requestId, String error){
        for (Callback callback : mCallbacks){
            if (callback != null){
                callback.adFail(sdkInfo,requestCode,requestId,error);
            }
        }
    }

    public void setAdDismissed(SdkInfo sdkInfo, int requestCode, long requestId){
        for (Callback callback : mCallbacks){
            if (callback != null){
                callback.adDismissed(sdkInfo,requestCode,requestId);
            }
        }
    }

    /**
     * Read at event time by the listener in exposure(), so setting it after exposure() but before
     * the SDK fires still affects the reported events.
     */
    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }
}
