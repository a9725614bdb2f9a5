/*
 * Exposes methods to JavaScript in an Android WebView through @JavascriptInterface and hands each
 * call to a callback held by this instance. Every method logs the call and forwards its arguments
 * unchanged; unlike CocosCallAndroid, nothing is unescaped and the callback is not null-checked.
 * setCallback must therefore be called before the page invokes any method, or the call throws
 * NullPointerException. getNetworkType is the only method that returns a value to the script.
 */
package com.renriren.king.JsAndroidTrans;

import android.webkit.JavascriptInterface;

import com.renriren.king.log.AppLogger;

public class JsCallAndroidInfo
{

    /**
     * The log tag differs from the class name, so log filters must match JsCallAndroid.
     */
    private final String TAG   = "JsCallAndroid";


    /**
     * Each instance keeps its own callback, unlike the static field in CocosCallAndroid.
     */
    public void setCallback(IjsCallback callback)
    {
        this.callback = callback;
    }

    private IjsCallback callback;


    /**
     * Every method here has a counterpart with the same signature in CocosCallAndroid.IjsCallback,
     * but the two types are unrelated, so a host serving both bridges implements each interface
     * separately.
     */
    public interface IjsCallback
    {
        void interstitialAdLoad(String adId);

        void interstitialAdShow(String adId);

        void rewardedVideoAdLoad(String adId);

        void rewardedVideoAdShow(String adId);

        void getUserInfo();

        void wxLogin();

        void setSplashAdId(String adId);

        void gameLoadSuccess();

        void nativeAdLoad(String adId);

        void nativeAdShow(String adId);

        void report(String reportEvent, String values);

        void post(String url, String bodyParams, String callbackFunction);

        int getNetworkType();

        void gameLoadProgress(int progress);

        void openSettingPage(String json);
    }


    @JavascriptInterface
    public void interstitialAdLoad(String adId)
    {
        AppLogger.log(TAG, "call interstitialAdLoad adId = " + adId);
        callback.interstitialAdLoad(adId);
    }

    @JavascriptInterface
    public void interstitialAdShow(String adId)
    {
        AppLogger.log(TAG, "call interstitialAdShow adId = " + adId);
        callback.interstitialAdShow(adId);
    }

    @JavascriptInterface
    public void rewardedVideoAdLoad(String adId)
    {
        AppLogger.log(TAG, "call rewardedVideoAdLoad adId = " + adId);
        callback.rewardedVideoAdLoad(adId);
    }

    @JavascriptInterface
    public void rewardedVideoAdShow(String adId)
    {
        AppLogger.log(TAG, "call rewardedVideoAdShow adId = " + adId);
        callback.rewardedVideoAdShow(adId);
    }

    @JavascriptInterface
    public void getUserInfo()
    {
        AppLogger.log(TAG, "call getUserInfo ");
        callback.getUserInfo();
    }

    @JavascriptInterface
    public void wxLogin()
    {
        AppLogger.log(TAG, "call wxLogin");
        callback.wxLogin();
    }

    /**
     * Script calls this as setSplashAd, while the callback method is named setSplashAdId.
     */
    @JavascriptInterface
    public void setSplashAd(String adId)
    {
        AppLogger.log(TAG, "call setSplashAd adId = " + adId);
        callback.setSplashAdId(adId);
    }

    @JavascriptInterface
    public void gameLoadSuccess()
    {
        AppLogger.log(TAG, "call gameLoadSuccess");
        callback.gameLoadSuccess();
    }

    @JavascriptInterface
    public void openSettingPage(String json)
    {
        AppLogger.log(TAG, "call openSettingPage json = " + json);
        callback.openSettingPage(json);
    }

    @JavascriptInterface
    public void nativeAdLoad(String adId)
    {
        // Logs only the call name, not the ad id; nativeAdShow and report below likewise omit
        // their arguments.
        AppLogger.log(TAG, "call nativeAdLoad");
        callback.nativeAdLoad(adId);
    }

    @JavascriptInterface
    public void nativeAdShow(String adId)
    {
        AppLogger.log(TAG, "call nativeAdShow");
        callback.nativeAdShow(adId);
    }

    @JavascriptInterface
    public void report(String reportEvent, String reportValues)
    {
        AppLogger.log(TAG, "call report");
        callback.report(reportEvent, reportValues);
    }

    @JavascriptInterface
    public void post(String url, String bodyParams, String callbackFunction)
    {
        AppLogger.log(TAG, "call post url = " + url + ", callbackFunction = " + callbackFunction + ", bodyParams = " + bodyParams);
        callback.post(url, bodyParams, callbackFunction);
    }

    /**
     * The int from the callback goes back to the calling script synchronously, so the script waits
     * until the callback returns.
     */
    @JavascriptInterface
    public int getNetworkType()
    {
        AppLogger.log(TAG, "call getNetworkType");
        return callback.getNetworkType();
    }

    @JavascriptInterface
    public void gameLoadProgress(int progress)
    {
        AppLogger.log(TAG, "call gameLoadProgress progress = " + progress);
        callback.gameLoadProgress(progress);
    }
}
