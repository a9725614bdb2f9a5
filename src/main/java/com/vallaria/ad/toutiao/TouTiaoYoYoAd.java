/*
 * Wraps one TouTiao ad object behind the YoYoAd interface, so callers can show or embed it without
 * knowing which kind it is. Callers embed an express instance through getView, and bindDislike
 * forwards its dislike menu events. Full-screen and reward instances start through show with an
 * Activity. Listeners added with addCallback are kept in one list, and the owner fires them
 * through setAdShow, setAdClicked and setAdDismissed, because nothing in this class calls those
 * methods itself. Most native-material getters and setters are fixed null, 0 or no-op values.
 */
package com.vallaria.ad.toutiao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds exactly one of three TouTiao ad kinds: an express feed ad, a full-screen (interstitial) ad or
 * a reward video. The constructor used decides which field is set.
 */
public class TouTiaoYoYoAd implements YoYoAd {

    /**
     * Only the field set by the chosen constructor can be non-null. The null checks in getView,
     * show, bindDislike and isValid rely on this to tell the kinds apart.
     */
    private TTNativeExpressAd mExpressAd;
    private TTFullScreenVideoAd mFullScreenAd;
    private TTRewardVideoAd mRewardAd;
    private final String mAdPlaceId;

    /**
     * Kept in registration order. Null is skipped by addCallback, but duplicates are kept, so a
     * callback added twice hears each event twice.
     */
    private final List<Callback> mCallbacks = new ArrayList<>();
    /**
     * Stays null until setSdkInfo is called, and getSdkInfo hands back whatever was set.
     */
    private SdkInfo sdkInfo;
    /**
     * Never null: it starts empty and setEcpm maps null to "".
     */
    private String mEcpm = "";

    public TouTiaoYoYoAd(TTNativeExpressAd ad, String adPlaceId) {
        mExpressAd = ad;
        mAdPlaceId = adPlaceId;
    }

    public TouTiaoYoYoAd(TTFullScreenVideoAd ad, String adPlaceId) {
        mFullScreenAd = ad;
        mAdPlaceId = adPlaceId;
    }

    public TouTiaoYoYoAd(TTRewardVideoAd ad, String adPlaceId) {
        mRewardAd = ad;
        mAdPlaceId = adPlaceId;
    }

    @Override
    public View getView() {
        // Full-screen and reward instances have no view, so callers must handle null here.
        return mExpressAd != null ? mExpressAd.getExpressAdView() : null;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    @Override
    public boolean show(Activity activity) {
        // An express instance is shown by adding its view, so show returns false for it.
        if (activity == null) {
            // Without an activity nothing is shown, and the wrapped ad is left untouched.
            return false;
        }
        // Reward is checked before full-screen, and each branch reports true as soon as the SDK
        // show call returns.
        if (mRewardAd != null) {
            mRewardAd.showRewardVideoAd(activity);
            return true;
        } else if (mFullScreenAd != null) {
            mFullScreenAd.showFullScreenVideoAd(activity);
            return true;
        }
        // Reached for express instances and for any instance built with a null ad.
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public String getSdkVersion() {
        // Asks the SDK's global ad manager at call time, so the value does not depend on this
        // instance.
        return TTAdSdk.getAdManager().getSDKVersion();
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
        // The express view reports its own show once attached.
    }

    @Override
    public void bindDislike(Activity activity, final DislikeInteractionCallback callback) {
        // Does nothing for full-screen or reward ads, or when no callback is given, so an existing
        // dislike callback stays in place.
        if (mExpressAd == null || callback == null) {
            return;
        }
        // An adapter that passes the three dislike events through unchanged, so callers depend
        // only on the library's own callback type.
        mExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                callback.onShow();
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                callback.onSelected(position, value, enforce);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public String getEcpm() {
        return mEcpm;
    }

    @Override
    public void setEcpm(String ecpm) {
        // For example, setEcpm(null) makes getEcpm return "".
        mEcpm = ecpm == null ? "" : ecpm;
    }

    @Override
    public boolean isValid() {
        // False only when the constructor was handed a null ad.
        return mExpressAd != null || mFullScreenAd != null || mRewardAd != null;
    }

    @Override
    public boolean isNativeExpress() {
        // Returns true for all three kinds, including full-screen and reward.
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
        // The express view reports its own clicks.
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
        return AdSdkInfo.TOU_TIAO;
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
        return TouTiaoAdFactory.SOURCE_TOU_TIAO;
    }

    /**
     * The events below go to a copy of the callback list, so a callback added during dispatch
     * hears only later events.
     */
    public void setAdShow(SdkInfo info, int requestCode, long requestId) {
        // A callback that throws stops delivery to the callbacks after it, and the exception
        // reaches the caller.
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.adShow(info, requestCode, requestId);
        }
    }

    public void setAdClicked(SdkInfo info, int requestCode, long requestId, View view) {
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onAdClick(info, requestCode, requestId, view);
        }
    }

    public void setAdDismissed(SdkInfo info, int requestCode, long requestId) {
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.adDismissed(info, requestCode, requestId);
        }
    }
}
