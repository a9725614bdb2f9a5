/*
 * Adapts a YYNativeResponse into the YoYoAd interface as a self-rendered, non-express native ad.
 * Text and image URL getters read directly from the response and return null when the response, or
 * the requested image, is absent. The host calls exposure once the ad view is on screen and
 * onAdClicked to wire up touch and click handling. Both of these forward the event to the response
 * first and then to the optional IAdClick listener. Request id, request time, ad type and download
 * callback are stored per instance, while show, getView and the price getters return fixed values.
 */
package com.vallaria.ad.yoyoplat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.yoyoplat.sdk.YYNativeResponse;
import com.vallaria.yoyoplat.util.LogUtil;

public class YPAd implements YoYoAd {
    /**
     * May be null; every method that reads it checks for null first and falls back to null or no
     * action.
     */
    private YYNativeResponse mYoYoAdBean;
    private IAdClick mIAdClick;
    private boolean isNativeExpress;
    private long requestId;
    private long requestTime;
    private String adPlaceId;
    private int adType;
    private DownloadCallBack mDownloadCallBack = null;

    /**
     * Package-private, so instances are created only within this package; isNativeExpress is fixed
     * to false for the lifetime of the object.
     */
    YPAd(YYNativeResponse mYoYoAdBean, String adPlaceId, IAdClick adClick) {
        this.mYoYoAdBean = mYoYoAdBean;
        this.mIAdClick = adClick;
        this.isNativeExpress = false;
        setAdPlaceId(adPlaceId);
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public long getRequestSuccessTime() {
        return requestTime;
    }

    @Override
    public void setRequestSuccessTime(long requestSuccessTime) {
        this.requestTime = requestSuccessTime;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getTitle() {
        if (mYoYoAdBean != null) {
            return mYoYoAdBean.getTitle();
        }
        return null;
    }

    public String getDescription() {
        if (mYoYoAdBean != null) {
            return mYoYoAdBean.getSubTitle();
        }
        return null;
    }

    public String getIconUrl() {
        if (mYoYoAdBean != null) {
            return mYoYoAdBean.getIconUrl();
        }
        return null;
    }

    /**
     * Images are taken by position. With a two-image list, getImgUrl1 and getImgUrl2 return URLs
     * while getImgUrl3 returns null, and an empty or null list makes all three return null.
     */
    public String getImgUrl1() {
        if (mYoYoAdBean != null && mYoYoAdBean.getImgList() != null && !mYoYoAdBean.getImgList().isEmpty()) {
            return mYoYoAdBean.getImgList().get(0).getUrl();
        }
        return null;
    }

    public String getImgUrl2() {
        if (mYoYoAdBean != null && mYoYoAdBean.getImgList() != null && mYoYoAdBean.getImgList().size() > 1) {
            return mYoYoAdBean.getImgList().get(1).getUrl();
        }
        return null;
    }

    public String getImgUrl3() {
        if (mYoYoAdBean != null && mYoYoAdBean.getImgList() != null && mYoYoAdBean.getImgList().size() > 2) {
            return mYoYoAdBean.getImgList().get(2).getUrl();
        }
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        return isNativeExpress;
    }

    /**
     * If either the response or the view is null, both the SDK exposure report and the onAdShow
     * notification are skipped, so the listener hears of a show only when the SDK was also told.
     */
    @Override
    public void exposure(View view) {
        if (mYoYoAdBean != null && view != null) {
            /**
             * 广告展示
             */
            mYoYoAdBean.onExposed(view);
            if (mIAdClick != null) {
                mIAdClick.onAdShow();
            }
        }
    }

    /**
     * The container's touch listener returns true for every event, so it keeps receiving the whole
     * gesture. Each extra view gets a plain click listener instead, and an empty views array adds
     * none.
     */
    @Override
    public void onAdClicked(ViewGroup container, View... views) {
        if (container != null) {
            container.setOnTouchListener((v, event) -> {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are relative to the screen, not to the container, and
                        // are stored in the public fields below until the release arrives.
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getRawX();
                        upY = (int) event.getRawY();
                        // Only ACTION_UP reports a click, using the press position stored by the
                        // latest ACTION_DOWN; ACTION_CANCEL and moves report nothing.
                        viewGroupHandleClick(container, downX, downY, upX, upY);
                        break;
                }
                return true;
            });
        }
        for (View view : views) {
            view.setOnClickListener(v -> handleClick(v));
        }
    }

    /**
     * Hold the last press and release positions in screen pixels between touch events of the
     * container listener; each new gesture overwrites them.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;

    /**
     * @param container 点击View容器
     * @param downX     点击按下x坐标
     * @param downY     点击按下y坐标
     * @param upX       点击抬起x坐标
     * @param upY       点击抬起y坐标
     */
    private void viewGroupHandleClick(View container, int downX, int downY, int upX, int upY) {
        // The SDK receives the container and both points. The IAdClick listener is still notified
        // when the response is null, because the two checks are independent.
        if (mYoYoAdBean != null) {
            /**
             * 广告点击
             */
            mYoYoAdBean.handleClick(container, downX, downY, upX, upY);
        }
        if (mIAdClick != null) {
            /**
             * 广告点击
             */
            mIAdClick.onAdClick(container);
        }
    }

    /**
     * @param view 点击View
     */
    private void handleClick(View view) {
        // Uses the view-only SDK click overload, since plain click listeners provide no
        // coordinates; the listener check again runs even when the response is null.
        if (mYoYoAdBean != null) {
            /**
             * 广告点击
             */
            mYoYoAdBean.handleClick(view);
        }
        if (mIAdClick != null) {
            /**
             * 广告点击
             */
            mIAdClick.onAdClick(view);
        }
    }

    public String getSourceName() {
        return "YOYO_PLAT";
    }

    public int getSource() {
        return AdSdkInfo.YOYO_PLAT;
    }

    public String getSdkVersion() {
        return "1.1";
    }

    public int getModel() {
        return 2;
    }

    @Override
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    /**
     * The SDK bridge reads the field when a download starts, not when it is set, so a later call
     * replaces the target, and passing null silences forwarding. With a null response the callback
     * is stored but never invoked.
     */
    @Override
    public void setDownloadCallBack(YoYoAd.DownloadCallBack downloadCallBack) {
        this.mDownloadCallBack = downloadCallBack;
        if (mYoYoAdBean != null) {
            mYoYoAdBean.setDownloadCallBack(new YYNativeResponse.DownloadCallBack() {
                @Override
                public void startDownload(String url, String name, String packageName, long version) {
                    LogUtil.e("startDownload mDownloadCallBack = " + mDownloadCallBack);
                    if (mDownloadCallBack != null) {
                        mDownloadCallBack.startDownload(url, name, packageName, version);
                    }
                }
            });
        }
    }

    @Override
    public void addCallback(Callback callback) {

    }

    @Override
    public String getActionType() {
        return "";
    }

    @Override
    public void release() {
    }

    @Override
    public String getBrandName() {
        return "网盟";
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public void setEcpm(String ecpm) {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * This ad has no full-screen display path, so show returns false without touching the
     * activity.
     */
    @Override
    public boolean show(Activity activity) {
        return false;
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {
    }

    @Override
    public SdkInfo getSdkInfo() {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback callback) {
    }
}
