/*
 * Wraps one of three vivo SDK ad objects (a native express view, an interstitial, or a rewarded
 * video) behind the YoYoAd interface, and the constructor used decides which field is set. Callers
 * register Callback listeners through addCallback. The code driving the SDK then reports show,
 * click, failure and dismissal by calling the setAd* methods, which pass each event to every
 * registered non-null listener in the order it was added. show plays the rewarded or interstitial
 * ad, getView returns the native view, and most other interface methods return fixed defaults.
 */
package com.vallaria.ad.vivo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;

import java.util.ArrayList;
import java.util.List;

public class VivoYoYoAd implements YoYoAd {

    /**
     * Each constructor sets at most one of these three SDK objects, and nothing else assigns them;
     * isValid is true when any of them is non-null.
     */
    private UnifiedVivoInterstitialAd mVivoInterstitialAd;
    private UnifiedVivoRewardVideoAd mVivoRewardAd;
    private VivoNativeExpressView mVivoNativeExpressView;

    /**
     * Listeners notified by the setAd* methods; addCallback accepts null entries, and the dispatch
     * loops skip them.
     */
    private List<Callback> mCallbacks = new ArrayList<>();
    private SdkInfo sdkInfo;
    private String mAdPlaceId;

    /**
     * A null view leaves every ad field null, so isValid returns false and getView returns null
     * for this instance.
     */
    public VivoYoYoAd(VivoNativeExpressView view) {
        if (view != null) {
            mVivoNativeExpressView = view;
        }
    }

    public VivoYoYoAd(UnifiedVivoInterstitialAd ad, String adPlaceId) {
        this.mVivoInterstitialAd = ad;
        this.mAdPlaceId = adPlaceId;
    }

    public VivoYoYoAd(UnifiedVivoRewardVideoAd ad, String adPlaceId) {
        this.mVivoRewardAd = ad;
        this.mAdPlaceId = adPlaceId;
    }

    @Override
    public View getView() {
        return mVivoNativeExpressView;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    /**
     * Rewarded video is checked before interstitial. For a native express wrapper neither field is
     * set, so nothing is shown and false tells the caller the ad was not displayed.
     */
    @Override
    public boolean show(Activity activity) {
        if (mVivoRewardAd != null) {
            mVivoRewardAd.showAd(activity);
            return true;
        } else if (mVivoInterstitialAd != null) {
            mVivoInterstitialAd.showVideoAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void release() {
    }

    @Override
    public String getSdkVersion() {
        return null;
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
        // Only the native express view supplies a price here. A price of 0 or below, or an
        // interstitial or rewarded ad, yields an empty string rather than null; for example, a
        // price of 150 returns "150".
        if (mVivoNativeExpressView != null) {//原生动态渲染
            if (mVivoNativeExpressView.getPrice() > 0) {
                return String.valueOf(mVivoNativeExpressView.getPrice());
            }
        }
        return "";
    }

    @Override
    public void setEcpm(String ecpm) {
    }

    @Override
    public boolean isValid() {
        return mVivoNativeExpressView != null || mVivoInterstitialAd != null || mVivoRewardAd != null;
    }

    @Override
    public boolean isNativeExpress() {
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
        return AdSdkInfo.VIVO;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {

    }

    @Override
    public long getRequestId() {
        return 0;
    }

    @Override
    public void setRequestId(long requestId) {

    }

    @Override
    public String getSourceName() {
        return "VIVO";
    }


    /**
     * The list size is read once before the loop, so a listener added while this event is being
     * dispatched is not notified of this event, only of later ones.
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
     * Uses the same dispatch as setAdShow and also passes the clicked view to each listener
     * unchanged.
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

    /**
     * Passes the error message from the caller to each non-null listener along with the same info,
     * request code and request id used by the other events.
     */
    public void setAdFail(SdkInfo info, int requestCode, long requestId, String errorMsg) {
        int size = mCallbacks.size();
        for (int i = 0; i < size; i++) {
            Callback callback = mCallbacks.get(i);
            if (callback != null) {
                callback.adFail(info, requestCode, requestId, errorMsg);
            }
        }
    }

    /**
     * Follows the same one-pass, null-skipping dispatch for the dismissal event.
     */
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
