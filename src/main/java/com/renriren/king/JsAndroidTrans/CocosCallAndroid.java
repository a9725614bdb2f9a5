/*
 * Bridges calls from the game side to native Android code through static methods that all share
 * one static callback. Each forwarding method logs the call with AppLogger, then passes it to
 * sCallback only when one is set. Most string arguments are first decoded by unescapeJava. With no
 * callback the call is just logged, and the methods that return a value fall back to fixed
 * defaults. setCallback must run before these entry points can reach the host, and because the
 * field is static, the latest callback set by any instance wins. The server-time methods skip the
 * callback and go straight to ConfigUtils.
 */
package com.renriren.king.JsAndroidTrans;

import android.text.TextUtils;

import com.renriren.king.log.AppLogger;
import com.renriren.king.utils.ConfigUtils;

import org.apache.commons.lang3.StringEscapeUtils;

public class CocosCallAndroid {

    private static final String TAG   = "CocosCallAndroid";

    /**
     * Although this is an instance method, it writes the static field, so every instance and all
     * static entry points share the callback it sets; passing null turns forwarding off.
     */
    public void setCallback(IjsCallback callback) {
        sCallback = callback;
    }

    /**
     * Null until setCallback runs; every forwarding method checks it first, so calls made earlier
     * are logged and then dropped.
     */
    private static IjsCallback  sCallback;

    /**
     * Host-side receiver: each method here has a static forwarder of the same name below, some of
     * which decode their arguments first.
     */
    public interface IjsCallback {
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

        void nativeAdClose();

        void showLoading();

        void hideLoading();

        void openUrl(String url);

        boolean checkLoadFinish();//检查是否可以加载到主界面

        void updateGameInfo(String json);

        boolean isDebugMode();

        void newInterstitialAdLoad(String adId);

        void showExitDialogCallback(boolean isExit);

        void onClickExitDialogExit();

        void onExitDialogCancel(int clickTimes);
    }

    /**
     * The ad id is decoded by unescapeJava before it is logged and forwarded, so the callback gets
     * it without escape sequences or surrounding quotes; the other ad-id methods below do the
     * same.
     */
    public static void newInterstitialAdLoad(String adId){
        adId = unescapeJava(adId);
        AppLogger.log(TAG,"call newInterstitialAdLoad adId = "+adId);
        if (sCallback != null) {
            sCallback.newInterstitialAdLoad(adId);
        }
    }
    public static void interstitialAdLoad(String adId) {
        adId = unescapeJava(adId);
        AppLogger.log(TAG,"call interstitialAdLoad adId = "+adId);
        if (sCallback != null) {
            sCallback.interstitialAdLoad(adId);
        }
    }


    public static void interstitialAdShow(String adId) {
        adId = unescapeJava(adId);
        AppLogger.log(TAG,"call interstitialAdShow adId = "+adId);
        if (sCallback != null) {
            sCallback.interstitialAdShow(adId);
        }

    }


    public static void rewardedVideoAdLoad(String adId) {
        adId = unescapeJava(adId);
        AppLogger.log(TAG,"call rewardedVideoAdLoad adId = "+adId);
        if (sCallback != null) {
            sCallback.rewardedVideoAdLoad(adId);
        }
    }

    public static void rewardedVideoAdShow(String adId) {
        adId = unescapeJava(adId);
        AppLogger.log(TAG,"call rewardedVideoAdShow adId = "+adId);
        if (sCallback != null) {
            sCallback.rewardedVideoAdShow(adId);
        }
    }

    public static void getUserInfo() {
        AppLogger.log(TAG,"call getUserInfo ");
        if (sCallback != null) {
            sCallback.getUserInfo();
        }
    }

    public static void wxLogin() {
        AppLogger.log(TAG,"call wxLogin");
        if (sCallback != null) {
            sCallback.wxLogin();
        }
    }

    public static void setSplashAdId(String adId) {
        adId = unescapeJava(adId);
        AppLogger.log(TAG,"call setSplashAd adId = "+adId);
        if (sCallback != null) {
            sCallback.setSplashAdId(adId);
        }
    }

    public static void gameLoadSuccess() {
        AppLogger.log(TAG,"call gameLoadSuccess");
        if (sCallback != null) {
            sCallback.gameLoadSuccess();
        }
    }

    /**
     * Logs the argument both before and after decoding, so the log shows what unescapeJava
     * changed.
     */
    public static void openSettingPage(String json) {
        AppLogger.log(TAG,"call openSettingPage json1 = "+json);
        json = unescapeJava(json);
        AppLogger.log(TAG,"call openSettingPage json = "+json);
        if (sCallback!= null) {
            sCallback.openSettingPage(json);
        }
    }

    public static void nativeAdLoad(String adId) {
        adId = unescapeJava(adId);
        AppLogger.log(TAG,"call nativeAdLoad adId = "+adId);
        if(sCallback != null){
            sCallback.nativeAdLoad(adId);
        }
    }

    public static void nativeAdShow(String adId) {
        adId = unescapeJava(adId);
        AppLogger.log(TAG,"call nativeAdShow adId = "+adId);
        if (sCallback != null) {
            sCallback.nativeAdShow(adId);
        }
    }

    /**
     * Unlike the ad methods, the event name and values skip unescapeJava, so escapes or wrapping
     * quotes reach the callback exactly as sent.
     */
    public static void report(String reportEvent,String reportValues) {
        AppLogger.log(TAG,"call report reportEvent = "+reportEvent + ", reportValues = "+reportValues);
        if (sCallback != null) {
            sCallback.report(reportEvent,reportValues);
        }

    }


    /**
     * All three arguments are decoded, so a quoted callback function name reaches the callback
     * without its quotes.
     */
    public static void post(String url, String bodyParams, String callbackFunction) {
        url = unescapeJava(url);
        bodyParams = unescapeJava(bodyParams);
        callbackFunction = unescapeJava(callbackFunction);
        AppLogger.log(TAG,"call post url = "+url +", callbackFunction = "+callbackFunction + ", bodyParams = "+bodyParams);
        if (sCallback != null) {
            sCallback.post(url, bodyParams, callbackFunction);
        }
    }

    /**
     * Returns 0 when no callback is set.
     */
    public static int getNetworkType() {
        AppLogger.log(TAG,"call getNetworkType");
        if (sCallback != null) {
           return sCallback.getNetworkType();
        }
        return 0;
    }

    public static void gameLoadProgress(int progress) {
        AppLogger.log(TAG,"call gameLoadProgress progress = "+progress);
        if (sCallback != null) {
            sCallback.gameLoadProgress(progress);
        }
    }

    public static void nativeAdClose() {
        AppLogger.log(TAG,"call nativeAdClose");
        if (sCallback != null) {
            sCallback.nativeAdClose();
        }
    }

    /**
     * Only logs; nothing is forwarded and sCallback is not read.
     */
    public static void noting(){
        AppLogger.log(TAG,"call noting");
    }

    public static void showLoading(){
        AppLogger.log(TAG,"call showLoading");
        if (sCallback != null) {
            sCallback.showLoading();
        }
    }

    public static void hideLoading(){
        AppLogger.log(TAG,"call hideLoading");
        if(sCallback != null) {
            sCallback.hideLoading();
        }
    }

    /**
     * The url is forwarded without decoding, as is the argument of updateGameInfo below.
     */
    public static void openUrl(String url){
        AppLogger.log(TAG,"call openUrl url = "+url);
        if (sCallback != null) {
            sCallback.openUrl(url);
        }
    }

    /**
     * With no callback this reports true, while isDebugMode falls back to false.
     */
    public static boolean checkLoadFinish(){
        AppLogger.log(TAG, "call checkLoadFinish");
        if (sCallback != null) {
            return sCallback.checkLoadFinish();
        }
        return true;
    }

    public static void updateGameInfo(String gameInfo){
        AppLogger.log(TAG,"call updateGameInfo gameInfo = "+gameInfo);
        if (sCallback != null) {
             sCallback.updateGameInfo(gameInfo);
        }

    }

    public static boolean isDebugMode(){
        AppLogger.log(TAG, "call isDebugMode");
        if (sCallback != null) {
            return sCallback.isDebugMode();
        }else{
            return false;
        }
    }

    public static void showExitDialogCallback(boolean isExit) {
        AppLogger.log(TAG, "call showExitDialogCallback");
        if (sCallback != null) {
            sCallback.showExitDialogCallback(isExit);
        }
    }

    public static void onClickExitDialogExit() {
        AppLogger.log(TAG, "call onClickExitDialogExit");
        if(sCallback != null) {
            sCallback.onClickExitDialogExit();
        }
    }

    public static void onExitDialogCancel(int clickTimes) {
        AppLogger.log(TAG, "call onExitDialogCancel");
        if(sCallback != null) {
            sCallback.onExitDialogCancel(clickTimes);
        }
    }

    /**
     * Does not consult sCallback, so this and getSystemTime work before setCallback has run.
     */
    public static void updateSystemTime(long time) {
        AppLogger.log(TAG, "call updateSystemTime " + time);
        ConfigUtils.setServerTime(time);
    }

    public static long getSystemTime(){
        AppLogger.log(TAG, "call getSystemTime ");
        return ConfigUtils.getServerTimeSeconds();
    }





    /**
     * 将 Java 转义字符（\t，\b，\n，\r，\f，\\，\"）解码为对应的值，例如将输入字符串中的换行符字面量转换为换行符
     * 解码后若首尾都是双引号，则去掉这对双引号；解码失败时返回原字符串
     */
    public static String unescapeJava(String str) {
        try {
            // Null and empty strings skip decoding and reach the final return unchanged.
            if (!TextUtils.isEmpty(str)) {

                String unescaped = StringEscapeUtils.unescapeJava(str);
                // Example: the text "a\tb" with a backslash-t and wrapping quotes decodes to a
                // quote, a, TAB, b and a quote, which is trimmed to a TAB b; a decoded text that
                // is a lone quote also passes this test, then substring gets -1 and throws, and
                // the catch returns the raw input.
                if(unescaped.startsWith("\"") && unescaped.endsWith("\"")){
                    // replaceFirst removes the leading quote, and the substring then drops the
                    // trailing one.
                    unescaped = unescaped.replaceFirst("\"","");
                    unescaped = unescaped.substring(0,unescaped.length()-1);
                }
                return unescaped;
            }
        } catch (Exception e) {
            // Any decoding failure, such as a malformed unicode escape, returns the raw input.
            return str;
        }
        return str;
    }

}
