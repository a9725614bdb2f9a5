/*
 * Wraps one GroMore ad behind the app's YoYoAd interface. A constructor fixes which of three ad
 * kinds the instance holds. The factory then sets sdkInfo, the request code and id, and the
 * listener that matches the kind. show installs a GroMore listener that forwards each SDK event to
 * that listener together with those stored values, read at the moment the event fires. The
 * native-ad text and image getters read straight from the GMNativeAd, while many other YoYoAd
 * members return fixed defaults. Callbacks added through addCallback receive show and click events
 * only through setAdShow and setAdClicked.
 */
package com.vallaria.ad.gromore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds exactly one GroMore ad: a native ad, a full-screen interstitial or a rewarded video. show
 * attaches the GroMore show listener and forwards its events to the listener the factory set.
 */
public class GroMoreYoYoAd implements YoYoAd {

    /**
     * Only constructors assign these three, and each constructor sets exactly one, so at most one
     * is non-null; every kind-specific branch tests them for null.
     */
    private GMNativeAd mNativeAd;
    private GMInterstitialFullAd mInterstitialAd;
    private GMRewardAd mRewardAd;
    /**
     * Set only by the native constructor; the interstitial and reward forms leave it false.
     */
    private boolean mIsExpress;
    private final String mAdPlaceId;

    /**
     * Filled by addCallback; duplicates are kept, so a callback added twice is called twice per
     * event.
     */
    private final List<Callback> mCallbacks = new ArrayList<>();
    private SdkInfo sdkInfo;
    /**
     * Null until setEcpm, which lets getEcpm fall back to the native ad's own price.
     */
    private String mEcpm;
    /**
     * Both stay 0 until the factory sets them, and they are read when an event fires, so values
     * set after show still reach the listeners.
     */
    private int mRequestCode;
    private long mRequestId;
    private IAdInteractionListener mAdInteractionListener;
    private IAdRewardVideoListener_ mAdRewardVideoListener;

    /**
     * isExpress is stored as given and is what isNativeExpress reports, independent of what the
     * GMNativeAd itself says; getView consults the ad's own isExpressAd instead.
     */
    public GroMoreYoYoAd(Context context, GMNativeAd ad, String adPlaceId, boolean isExpress) {
        mNativeAd = ad;
        mAdPlaceId = adPlaceId;
        mIsExpress = isExpress;
    }

    public GroMoreYoYoAd(GMInterstitialFullAd ad, String adPlaceId) {
        mInterstitialAd = ad;
        mAdPlaceId = adPlaceId;
    }

    public GroMoreYoYoAd(GMRewardAd ad, String adPlaceId) {
        mRewardAd = ad;
        mAdPlaceId = adPlaceId;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setAdInteractionListener(IAdInteractionListener listener) {
        mAdInteractionListener = listener;
    }

    public void setAdRewardVideoListener(IAdRewardVideoListener_ listener) {
        mAdRewardVideoListener = listener;
    }

    /**
     * Only a native ad has a view; an express native ad is rendered before its express view is
     * fetched, and the interstitial and reward kinds give null.
     */
    @Override
    public View getView() {
        if (mNativeAd == null) {
            return null;
        }
        if (mNativeAd.isExpressAd()) {
            mNativeAd.render();
        }
        return mNativeAd.getExpressView();
    }

    @Override
    public boolean show(Activity activity) {
        // Each call sets a fresh SDK listener in place of the previous one, so repeated show calls
        // do not stack listeners; true means the SDK show call was made, not that the ad has
        // appeared.
        if (mRewardAd != null) {
            mRewardAd.setRewardAdListener(new GMRewardedAdListener() {
                @Override
                public void onRewardClick() {
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adClick(sdkInfo, mRequestCode, mRequestId);
                    }
                }

                @Override
                public void onRewardVerify(RewardItem item) {
                    // A null reward item sends nothing; the amount is cast to int, so an amount of
                    // 2.7 is reported as 2.
                    if (mAdRewardVideoListener != null && item != null) {
                        mAdRewardVideoListener.adRewardVerify(sdkInfo, mRequestCode, mRequestId, Collections.singletonList(
                                new RewardVideoBean(item.rewardVerify(), (int) item.getAmount(), item.getRewardName())));
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adClose(sdkInfo, mRequestCode, mRequestId);
                    }
                }

                @Override
                public void onRewardedAdShow() {
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adShow(sdkInfo, mRequestCode, mRequestId);
                    }
                }

                @Override
                public void onRewardedAdShowFail(AdError adError) {
                    if (mAdRewardVideoListener != null) {
                        // The error is passed through String.valueOf, so a null error arrives as
                        // the text "null".
                        mAdRewardVideoListener.adFail(sdkInfo, mRequestCode, mRequestId, String.valueOf(adError));
                    }
                }

                // Video completion and video errors produce no callback; the reward path forwards
                // only click, reward, close, show, show failure and skip.
                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onSkippedVideo() {
                    if (mAdRewardVideoListener != null) {
                        mAdRewardVideoListener.adSkip(sdkInfo, mRequestCode, mRequestId);
                    }
                }
            });
            mRewardAd.showRewardAd(activity);
            return true;
        } else if (mInterstitialAd != null) {
            // Interstitial events go to the interaction listener, whose methods take no request
            // id; closing is reported as adDismissed.
            mInterstitialAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onInterstitialFullShow() {
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adShow(sdkInfo, mRequestCode);
                    }
                }

                @Override
                public void onInterstitialFullClick() {
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adClick(sdkInfo, mRequestCode);
                    }
                }

                @Override
                public void onInterstitialFullClosed() {
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adDismissed(sdkInfo, mRequestCode);
                    }
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                }

                @Override
                public void onInterstitialFullShowFail(AdError adError) {
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adFail(sdkInfo, mRequestCode, String.valueOf(adError));
                    }
                }
            });
            mInterstitialAd.showAd(activity);
            return true;
        }
        // False for a native ad, which show does not present, and for an instance holding no ad.
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Destroys whichever ad is held but keeps the reference, so isValid still answers true
     * afterwards.
     */
    @Override
    public void release() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mRewardAd != null) {
            mRewardAd.destroy();
        }
    }

    @Override
    public String getSdkVersion() {
        // The mediation SDK's version, the same for every instance.
        return TTMediationAdSdk.getSdkVersion();
    }

    @Override
    public int getModel() {
        return 0;
    }

    @Override
    public String getActionType() {
        return null;
    }

    @Override
    public void exposure(View view) {
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback callback) {
    }

    @Override
    public String getEcpm() {
        // A price set by the factory wins; a native ad reports the price of the ad served.
        if (mEcpm == null && mNativeAd != null && mNativeAd.getShowEcpm() != null) {
            return mNativeAd.getShowEcpm().getPreEcpm();
        }
        return mEcpm;
    }

    @Override
    public void setEcpm(String ecpm) {
        mEcpm = ecpm;
    }

    /**
     * True when any of the three ads is held; the constructors do not reject null, so passing a
     * null ad gives an instance that answers false.
     */
    @Override
    public boolean isValid() {
        return mNativeAd != null || mInterstitialAd != null || mRewardAd != null;
    }

    @Override
    public boolean isNativeExpress() {
        return mIsExpress;
    }

    @Override
    public String getBrandName() {
        return null;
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
    public String getTitle() {
        // Content getters answer only for a native ad; the other kinds give null, and the second
        // and third image slots are always null.
        return mNativeAd != null ? mNativeAd.getTitle() : null;
    }

    @Override
    public String getDescription() {
        return mNativeAd != null ? mNativeAd.getDescription() : null;
    }

    @Override
    public String getIconUrl() {
        return mNativeAd != null ? mNativeAd.getIconUrl() : null;
    }

    @Override
    public String getImgUrl1() {
        return mNativeAd != null ? mNativeAd.getImageUrl() : null;
    }

    @Override
    public String getImgUrl2() {
        return null;
    }

    @Override
    public String getImgUrl3() {
        return null;
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {
    }

    @Override
    public void setAdType(int type) {
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void onAdClicked(ViewGroup container, View... views) {
    }

    @Override
    public String getAdPlaceId() {
        return mAdPlaceId;
    }

    @Override
    public long getRequestSuccessTime() {
        return 0;
    }

    @Override
    public void setRequestSuccessTime(long requestSuccessTime) {
    }

    @Override
    public int getSource() {
        // Identifies the source as GroMore to callers that branch by SDK; getSourceName gives the
        // matching string.
        return AdSdkInfo.GRO_MORE;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
    }

    @Override
    public long getRequestId() {
        return mRequestId;
    }

    @Override
    public void setRequestId(long requestId) {
        mRequestId = requestId;
    }

    @Override
    public String getSourceName() {
        return "GRO_MORE";
    }

    /**
     * Fans a show event out to every added callback in insertion order, skipping null entries; the
     * values are passed in rather than read from this object's fields, so the caller decides what
     * is reported.
     */
    public void setAdShow(SdkInfo info, int requestCode, long requestId) {
        for (Callback callback : mCallbacks) {
            if (callback != null) {
                callback.adShow(info, requestCode, requestId);
            }
        }
    }

    /**
     * The same fan-out for clicks, with the clicked view passed through unchanged.
     */
    public void setAdClicked(SdkInfo info, int requestCode, long requestId, View view) {
        for (Callback callback : mCallbacks) {
            if (callback != null) {
                callback.onAdClick(info, requestCode, requestId, view);
            }
        }
    }
}
