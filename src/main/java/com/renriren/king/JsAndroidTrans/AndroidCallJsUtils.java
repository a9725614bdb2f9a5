/*
 * Builds JavaScript calls that push native events into a page shown in a WebView from the
 * com.tencent.smtt.sdk package. The events are user info, ad lifecycle results and network
 * responses. Each public method puts its data in a JSONObject and passes a function name to the
 * three-argument doMethodToJs. That overload always makes the function a method of the page object
 * yy, and the JSON overload writes it as a javascript: string with a single-quoted argument. The
 * two-argument doMethodToJs then runs the string with evaluateJavascript on newer API levels or
 * loadUrl on older ones. Nothing is stored between calls; the caller supplies the WebView each
 * time.
 */
package com.renriren.king.JsAndroidTrans;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.AppUtils;
import com.renriren.king.InitApp;
import com.renriren.king.bean.WxUserInfoBean;
import com.renriren.king.log.AppLogger;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.vallaria.yoyoplat.util.SystemUtil;

import org.json.JSONObject;

public class AndroidCallJsUtils {

    private static final String TAG = "AndroidCallJsUtils";

    /**
     * 执行js方法
     *
     * @param webView
     * @param objName    对象名称,可为空
     * @param methodName 方法名称
     * @param params     参数,可为null
     */
    private static void doMethodToJs(WebView webView, String objName, String methodName, String params) {
        // Plain-string variant: params is inserted without escaping, so it must be valid inside a
        // double-quoted JS string. Example: object yy, method f and params abc give
        // javascript:yy.f("abc").
        if (TextUtils.isEmpty(methodName)) {
            AppLogger.debug(TAG, "[doMethodToJs][method is empty]");
            return;
        }
        //无参数,设置为空
        if (TextUtils.isEmpty(params)) {
            // After this, null and "" are the same, so the check below picks "()" for both.
            params = "";
        }

        //有参数
        String methodParams = "()";
        if (!TextUtils.isEmpty(params)) {
            methodParams = "(\"" + params + "\")";
        }

        //执行js方法
        String jsParams = "";
        if (!TextUtils.isEmpty(objName)) {
            jsParams = "javascript:" + objName + "." + methodName + methodParams;
        } else {
            jsParams = "javascript:" + methodName + methodParams;
        }
        //执行方法
        doMethodToJs(webView, jsParams);
    }

    /**
     * 执行js方法
     *
     * @param webView
     * @param methodName 方法名称
     * @param jsonObject 参数
     */
    private static void doMethodToJs(WebView webView, String methodName, JSONObject jsonObject) {
        // Fixes the receiver to the page object yy: method "userInfo" gives
        // javascript:yy.userInfo('{...}').
        doMethodToJs(webView, "yy", methodName, jsonObject);
    }

    /**
     * 执行js方法
     *
     * @param webView
     * @param objName    对象名称,可为空
     * @param methodName 方法名称
     * @param jsonObject 参数
     */
    private static void doMethodToJs(WebView webView, String objName, String methodName, JSONObject jsonObject) {
        // The rules are the same as in the string overload, but the JSON goes into a single-quoted
        // literal with its backslashes and single quotes escaped. Example: {"adId":"x"} with
        // object yy gives javascript:yy.interstitialAdOnLoad('{"adId":"x"}').
        if (TextUtils.isEmpty(methodName)) {
            AppLogger.debug(TAG, "[doMethodToJs][method is empty]");
            return;
        }
        // A null object stops with only a debug log, so the page gets no call at all; an empty
        // object still goes through as '{}'.
        if (jsonObject == null) {
            AppLogger.debug(TAG, "[doMethodToJs][jsonObject is empty]");
            return;
        }
        // 反斜杠和单引号需转义,否则JSON的转义会被js字符串吃掉,或截断js字符串
        String json = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
        //执行js方法
        String jsParams = "";
        if (!TextUtils.isEmpty(objName)) {
            jsParams = "javascript:" + objName + "." + methodName + "('" + json + "')";
        } else {
            jsParams = "javascript:" + methodName + "('" + json + "')";
        }
        //执行方法
        doMethodToJs(webView, jsParams);
    }

    /**
     * 执行js方法
     *
     * @param webView
     * @param jsParams 完整的js方法参数
     */
    private static void doMethodToJs(WebView webView, String jsParams) {
        // Both checks return quietly, so an event sent while no WebView is available is dropped,
        // not queued.
        if (TextUtils.isEmpty(jsParams)) {
            AppLogger.debug(TAG, "[doMethodToJs][jsParams is empty]");
            return;
        }
        if (webView == null) {
            AppLogger.debug(TAG, "[doMethodToJs][webView is null]");
            return;
        }
        try {
            AppLogger.debug(TAG, "[doMethodToJs]" + jsParams);
            // API level 19 and above use evaluateJavascript; its callback body is empty, so any
            // value the script returns is ignored. Older levels load the javascript: string as a
            // URL.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.evaluateJavascript(jsParams, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } else {
                webView.loadUrl(jsParams);
            }
        } catch (Throwable e) {
            // Any exception from the WebView call is logged and swallowed, so callers never see a
            // failure.
            AppLogger.error(TAG, "[doMethodToJs][Throwable]" + e);
        }
    }

    /**
     * Builds the same nine keys as AndroidCallCocosUtils.jsUserInfo but always calls yy.userInfo;
     * there is no login variant here.
     */
    public static void jsUserInfo(WebView webView, WxUserInfoBean wxUserInfoBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            /**
             * imei的特殊处理
             */
            String imei = SystemUtil.getIMEI(InitApp.getAppContext());
            // One specific IMEI value is replaced by an empty string before it is sent.
            if ("866402030341888".equals(imei)) {
                imei = "";
            }
            if (wxUserInfoBean != null) {
                jsonObject.put("wechatAccount", wxUserInfoBean.getOpenid());
                jsonObject.put("nickName", wxUserInfoBean.getNickname());
                jsonObject.put("avatar", wxUserInfoBean.getHeadimgurl());
                jsonObject.put("imei", imei);
                jsonObject.put("androidId", SystemUtil.getAndroidId(InitApp.getAppContext()));
                jsonObject.put("appVersion", AppUtils.getAppVersionName());
                jsonObject.put("androidVersion", Build.VERSION.SDK_INT);
                jsonObject.put("phoneModel", Build.MODEL);
                jsonObject.put("phoneBrand", Build.BRAND);
            } else {
                jsonObject.put("wechatAccount", "");
                jsonObject.put("nickName", "");
                jsonObject.put("avatar", "");
                jsonObject.put("imei", imei);
                jsonObject.put("androidId", SystemUtil.getAndroidId(InitApp.getAppContext()));
                jsonObject.put("appVersion", AppUtils.getAppVersionName());
                jsonObject.put("androidVersion", Build.VERSION.SDK_INT);
                jsonObject.put("phoneModel", Build.MODEL);
                jsonObject.put("phoneBrand", Build.BRAND);
            }
        } catch (Throwable e) {
            // If a lookup or put throws, the partly built object is still sent below.
            AppLogger.error(TAG, "[jsInterstitialAdOnLoad][Throwable]" + e);
        }
        doMethodToJs(webView, "userInfo", jsonObject);
    }

    /**
     * 插屏广告加载成功回调 给js的
     *
     * @param adName 广告唯一标识
     */
    public static void jsInterstitialAdOnLoad(WebView webView, String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null adName removes the adId key, since JSONObject.put with a null value drops the
            // mapping.
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsInterstitialAdOnLoad][Throwable]" + e);
        }
        doMethodToJs(webView, "interstitialAdOnLoad", jsonObject);
    }

    /**
     * 插屏广告加载失败 给js的
     *
     * @param adName
     */
    public static void jsInterstitialAdLoadFailed(WebView webView, String adName, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
            jsonObject.put("errorMsg", errorMsg);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsInterstitialAdLoadFailed][Throwable]" + e);
        }
        doMethodToJs(webView, "interstitialAdLoadFailed", jsonObject);
    }

    /**
     * 插屏广告已经加载 需要给js弹出 显示的
     *
     * @param adName
     */
    public static void jsInterstitialAdShow(WebView webView, String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsInterstitialAdOnLoad][Throwable]" + e);
        }
        doMethodToJs(webView, "interstitialAdShow", jsonObject);
    }

    /**
     * 激励广告可播放  给js 回调的
     *
     * @param adName
     */
    public static void jsRewardedVideoAdOnLoad(WebView webView, String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdOnLoad][Throwable]" + e);
        }
        doMethodToJs(webView, "rewardedVideoAdOnLoad", jsonObject);
    }

    /**
     * 激励广告加载失败 给js的
     *
     * @param adName
     */
    public static void jsRewardedVideoAdLoadFailed(WebView webView, String adName, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
            jsonObject.put("errorMsg", errorMsg);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdLoadFailed][Throwable]" + e);
        }
        doMethodToJs(webView, "rewardedVideoAdLoadFailed", jsonObject);
    }

    /**
     * 激励广告已经加载 需要给js弹出 显示的
     *
     * @param adName
     */
    public static void jsRewardedVideoAdShow(WebView webView, String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdShow][Throwable]" + e);
        }
        doMethodToJs(webView, "rewardedVideoAdShow", jsonObject);
    }

    /**
     * 激励广告 关闭后的回调  给js的
     *
     * @param adName
     * @param isRewarded
     */
    public static void jsRewardedVideoAdClose(WebView webView, String adName, boolean isRewarded) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
            // The reward flag goes out under the key isEnded, matching the interstitial close
            // payload.
            jsonObject.put("isEnded", isRewarded);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdClose][Throwable]" + e);
        }
        doMethodToJs(webView, "rewardedVideoAdClose", jsonObject);
    }

    /**
     * 推广广告可播放回调
     *
     * @param adName
     */
    public static void jsNativeAdOnLoad(WebView webView, String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsNativeAdOnLoad][Throwable]" + e);
        }
        doMethodToJs(webView, "nativeAdOnLoad", jsonObject);
    }

    /**
     * 推广广告已经加载 需要给js弹出 显示的
     *
     * @param adName
     */
    public static void jsNativeAdShow(WebView webView, String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsNativeAdShow][Throwable]" + e);
        }
        doMethodToJs(webView, "nativeAdShow", jsonObject);
    }

    /**
     * 给js网络请求的数据
     * @param webView
     * @param objName  js方法名称
     * @param code
     * @param errorMsg
     * @param response 网络请求的内容
     */
    public static void jsPostResponse(WebView webView, String objName, int code, String errorMsg, String response) {
        // objName is used as the method name on yy, so objName login gives yy.login('{...}'). The
        // response is Base64-encoded first, so its quotes and backslashes never reach the JS
        // literal, and the page must decode it. A null response makes strConvertBase return null,
        // which drops the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("errorMsg", errorMsg);
            jsonObject.put("response", strConvertBase(response));
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsPostResponse][Throwable]" + e);
        }
        doMethodToJs(webView, objName, jsonObject);
    }

    /**
     * 将 String 转为base64编码，避免转义字符
     *
     * @param content
     * @return
     */
    private static String strConvertBase(String content) {
        // URL-safe alphabet (- and _), no line breaks and no trailing =, so the page's decoder
        // must accept all three. Example: "ab" gives "YWI". The result is null for null input or
        // if encoding throws.
        String result = null;
        if (null != content) {
            try {
                result = android.util.Base64.encodeToString(content.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }


}
