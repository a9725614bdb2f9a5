package com.vallaria.ad.tencent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.status.SDKStatus;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds exactly one of three GDT ad kinds: an express view, an interstitial or a reward video. The
 * constructor used decides which field is set, and every other member branches on that.
 */
public class TencentYoYoAd implements YoYoAd {

    private NativeExpressADView mExpressView;
    private UnifiedInterstitialAD mInterstitialAD;
    private RewardVideoAD mRewardVideoAD;

    private final String adPlaceId;
    /**
     * Notified in the order they were added.
     */
    private final List<Callback> mCallbacks = new ArrayList<>();
    private SdkInfo sdkInfo;
    /**
     * Set only through setAdType(). It is 0 until then and does not follow from the constructor
     * used.
     */
    private int adType;
    private long requestId;
    private long requestSuccessTime;

    public TencentYoYoAd(NativeExpressADView view, String adPlaceId) {
        this.mExpressView = view;
        this.adPlaceId = adPlaceId;
    }

    public TencentYoYoAd(UnifiedInterstitialAD ad, String adPlaceId) {
        this.mInterstitialAD = ad;
        this.adPlaceId = adPlaceId;
    }

    public TencentYoYoAd(RewardVideoAD ad, String adPlaceId) {
        this.mRewardVideoAD = ad;
        this.adPlaceId = adPlaceId;
    }

    /**
     * Null for interstitial and reward instances, which have no view of their own.
     */
    @Override
    public View getView() {
        return mExpressView;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    /**
     * Full-screen kinds are shown over the given activity; an express instance returns false, as
     * its view is shown by adding getView() to a layout.
     */
    @Override
    public boolean show(Activity activity) {
        // Returns true once the show is handed to the SDK, not once the ad is on screen. activity
        // is passed on as given.
        if (mRewardVideoAD != null) {
            mRewardVideoAD.showAD(activity);
            return true;
        } else if (mInterstitialAD != null) {
            mInterstitialAD.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
        // Null entries are accepted here and skipped during dispatch.
        mCallbacks.add(callback);
    }

    /**
     * A reward video has nothing destroyed here. The fields are kept, so isValid() still returns
     * true after release().
     */
    @Override
    public void release() {
        if (mExpressView != null) {
            mExpressView.destroy();
        }
        if (mInterstitialAD != null) {
            mInterstitialAD.destroy();
        }
    }

    @Override
    public String getSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public int getModel() {
        return 0;
    }

    @Override
    public String getActionType() {
        return null;
    }

    /**
     * The SDK reports the exposure of an express view itself once it is on screen.
     */
    @Override
    public void exposure(View view) {
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback callback) {
    }

    /**
     * The SDK's ECPM of the held ad as a decimal string, or "" when it reports none (zero or less).
     */
    @Override
    public String getEcpm() {
        // -1 stays when no ad is held, and the check below turns it into "". For example, 150
        // gives "150", while 0 or -1 give "".
        int price = -1;
        if (mExpressView != null) {
            price = mExpressView.getECPM();
        } else if (mInterstitialAD != null) {
            price = mInterstitialAD.getECPM();
        } else if (mRewardVideoAD != null) {
            price = mRewardVideoAD.getECPM();
        }
        return price > 0 ? String.valueOf(price) : "";
    }

    /**
     * The price always comes from the SDK, so a given value is ignored.
     */
    @Override
    public void setEcpm(String ecpm) {
    }

    @Override
    public boolean isValid() {
        // Decided by the constructor's argument: an instance built with a null ad is never valid,
        // since the fields are set nowhere else.
        return mExpressView != null || mInterstitialAD != null || mRewardVideoAD != null;
    }

    @Override
    public boolean isNativeExpress() {
        // True for all three kinds: none of them is rendered by the app.
        return true;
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
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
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

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {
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
     * Express views handle their own clicks, so there is nothing to register.
     */
    @Override
    public void onAdClicked(ViewGroup container, View... views) {
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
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
    public int getSource() {
        // The numeric id of this source; getSourceName() gives the text form.
        return AdSdkInfo.TENCENT;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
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
    public String getSourceName() {
        return "TENCENT";
    }

    /**
     * The caller supplies the SdkInfo and ids for each event. The list size is read once, so a
     * callback added during dispatch is not notified until the next event.
     */
    public void setAdShow(SdkInfo info, int requestCode, long requestId) {
        int size = mCallbacks.size();
        for (int i = 0; i < size; i++) {
            Callback callback = mCallbacks.get(i);
            if (callback != null) {
                callback.adShow(info, requestCode, requestId);
            }
        }
    }

    /**
     * view is null for the interstitial and reward kinds.
     */
    public void setAdClicked(SdkInfo info, int requestCode, long requestId, View view) {
        int size = mCallbacks.size();
        for (int i = 0; i < size; i++) {
            Callback callback = mCallbacks.get(i);
            if (callback != null) {
                callback.onAdClick(info, requestCode, requestId, view);
            }
        }
    }

    public void setAdFail(SdkInfo info, int requestCode, long requestId, String errorMsg) {
        int size = mCallbacks.size();
        for (int i = 0; i < size; i++) {
            Callback callback = mCallbacks.get(i);
            if (callback != null) {
                callback.adFail(info, requestCode, requestId, errorMsg);
            }
        }
    }

    public void setAdDismissed(SdkInfo info, int requestCode, long requestId) {
        int size = mCallbacks.size();
        for (int i = 0; i < size; i++) {
            Callback callback = mCallbacks.get(i);
            if (callback != null) {
                callback.adDismissed(info, requestCode, requestId);
            }
        }
    }
}
