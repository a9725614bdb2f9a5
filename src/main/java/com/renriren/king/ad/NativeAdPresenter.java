/*
 * Loads native express ads through the SDK's ad factory and turns its IAdView events into
 * NativeAdCallbacks.Listener calls. The constructor picks a context, using the application context
 * if none is given, then gets the factory and installs its listener. requestAd or
 * requestAdFromSource then records the position and request code and asks the factory for ads.
 * Each loaded ad gets a download callback that starts DownLoadNormalService for its URL and shows
 * toasts as the download progresses. The whole list is then passed to the listener.
 */
package com.renriren.king.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.log.AppLogger;
import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.SafeHandler;

import java.util.List;

/**
 * Implements Handler.Callback to back its SafeHandler. handleMessage handles no message and
 * returns false.
 */
public class NativeAdPresenter  implements Handler.Callback {
    private final String tag = "NativeAdPresenter";
    /**
     * Stays null if the SDK returns no factory, and then requests do nothing.
     */
    IAdFactory adFactory;
    public int adPos;
    private SafeHandler handler = new SafeHandler(this);
    private NativeAdCallbacks.Listener callback;
    /**
     * Latest request code, used only in the adSuccess log line.
     */
    private int requestCode;
    private Context context;

    /**
     * A null context falls back to the application context, but the factory is always fetched with
     * the application context.
     */
    public NativeAdPresenter(Context context, NativeAdCallbacks.Listener callback) {
        this.callback = callback;
        if (context != null){
            this.context = context;
        }else{
            this.context = InitApp.getAppContext();
        }
        initAdFactory();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    private void initAdFactory() {
        // Reuses a factory already set; otherwise fetches one.
        if (adFactory == null) {
            adFactory = YoYoAdManager.getAdFactory(InitApp.getAppContext());
        }

        if (adFactory != null) {
            // Installs a view listener on the factory that is bound to this presenter's callback.
            adFactory.setAdView(new IAdView() {
                @Override
                public void adSuccess(SdkInfo sdkInfo, int requestCode, long adLocation, List<YoYoAd> adList) {
                    AppLogger.debug(tag, "adSuccess requestCode = " + requestCode + ", mRequestCode = " + NativeAdPresenter
                            .this.requestCode + " , adList = " + adList);
                    // A null or empty list is reported as a failed load with a fixed message.
                    if (adList != null && adList.size() > 0) {
                        if (callback !=null){
                            //循环调用
                            for (YoYoAd ad : adList) {
                                // One-element arrays let the anonymous callback change these
                                // per-ad flags, since a captured local must be effectively final.
                                final boolean[] isDownloadFinished = {false};
                                final boolean[] isFirstStartDown = {false};
                                // Each ad in the list gets its own download callback before the
                                // list is passed on.
                                ad.setDownloadCallBack(new YoYoAd.DownloadCallBack() {
                                    @Override
                                    public void startDownload(String url, String appName, String packageName, long versionCode) {
                                        AppLogger.info(tag, "startDownload url = " + url);
                                        // Empty URLs are ignored. Otherwise the URL, package name
                                        // and app name go to DownLoadNormalService as "apk",
                                        // "title" and "packname".
                                        if (!TextUtils.isEmpty(url)) {
                                            if (context != null) {
                                                context.startService(new Intent(context, DownLoadNormalService.class).putExtra("apk", url).putExtra("title", packageName).putExtra("packname",appName));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onStartDownload() {
                                        AppLogger.debug(tag, "onStartDownload");
                                        isFirstStartDown[0] = true;
                                        ToastUtils.showShort(R.string.text_start_download);
                                    }

                                    @Override
                                    public void onDownloadPaused() {
                                        AppLogger.debug(tag, "onDownloadPaused");
                                        ToastUtils.showShort(R.string.text_pause_download);
                                    }

                                    @Override
                                    public void onInstalled() {
                                        AppLogger.debug(tag, "onInstalled");
                                        ToastUtils.showShort(R.string.text_install_finish);

                                    }

                                    @Override
                                    public void onDownloadFinished() {
                                        isDownloadFinished[0] = true;
                                        AppLogger.debug(tag, "onDownloadFinished");
                                        ToastUtils.showShort(R.string.text_download_finish);
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        AppLogger.debug(tag, "onDownloadFailed");
                                        ToastUtils.showShort(R.string.text_download_failed);
                                    }
                                });
                            }
                            // The list is delivered once, after all ads are set up, with no error
                            // message.
                            callback.onAdLoaded(sdkInfo, true, adList, null, adLocation);
                        }
                    } else {
                        if (callback !=null){
                            callback.onAdLoaded(sdkInfo, false, null, "ad list is null", adLocation);
                        }
                    }
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, long adLocation, String errMsg) {
                    AppLogger.debug(tag, "adFail err = " + errMsg);
                    if (callback !=null){
                        // SDK failures are passed on as a failed load carrying the SDK's message.
                        callback.onAdLoaded(sdkInfo, false, null, errMsg, adLocation);
                    }

                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode, long adLocation) {
                    AppLogger.debug(tag, "adShow info = " + sdkInfo + ", requestCode = " + requestCode);
                    if (callback !=null){
                        callback.onAdShow(sdkInfo, requestCode, adLocation);
                    }
                }

                @Override
                public void onAdClick(SdkInfo sdkInfo, int requestCode, long adLocation, View view) {
                    AppLogger.debug(tag, "onAdClick");
                    if (callback !=null){
                        callback.onAdClick(sdkInfo);
                    }
                }

                @Override
                public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
                    if (callback !=null){
                        callback.onStartRequest(requestCode, sdkInfo, requestNumber);
                    }
                }

            });

        }
    }

    /**
     * Uses 0 as the value for setDisableAdSource.
     */
    public void requestAd(int adPos, int requestCode, int adNum, int width) {
        requestAdFromSource(adPos, requestCode, adNum, width, 0);
    }

    /**
     * Stores the position and request code before the factory call so the adSuccess log shows the
     * current code. With no factory, the request is skipped without any callback.
     */
    public void requestAdFromSource(int adPos, int requestCode, int adNum, int width, int disableAdSource) {
        if (adFactory != null) {
            this.adPos = adPos;
            this.requestCode = requestCode;
            AppLogger.debug(tag, "requestAd adPos = " + adPos + ", adNum = " + adNum + ", requestCode = " + requestCode + ", width = " + width);
            // The disabled source is set before each request, so a value from an earlier request
            // does not carry over.
            adFactory.setDisableAdSource(disableAdSource);
            adFactory.getExpressAd(adPos, requestCode, adNum, width);
        }
    }

}
