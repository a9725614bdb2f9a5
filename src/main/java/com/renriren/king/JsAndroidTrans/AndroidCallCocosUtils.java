/*
 * Builds JavaScript call strings that report native events to a Cocos game script and hands them
 * to the Cocos engine to run. The events are user info, ad load, show and close results, network
 * responses, audio and tab switches, and dialogs. Most public methods pack their data into a
 * JSONObject and pass it with a global JS function name to doMethodToJs, which escapes the JSON
 * text into a single-quoted argument. A few methods write the call text themselves. Calls that
 * pass the emptiness checks end in evalStr, which queues the string onto the game thread. All
 * members are static and no state is kept between calls.
 */
package com.renriren.king.JsAndroidTrans;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.AppUtils;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.renriren.king.InitApp;
import com.renriren.king.bean.WxUserInfoBean;
import com.renriren.king.log.AppLogger;
import com.vallaria.yoyoplat.util.SystemUtil;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

public class AndroidCallCocosUtils {

    private static final String TAG = "AndroidCallJsUtils";

    /**
     * Variant with no object name, so the call targets a global function: method "userInfo" gives
     * userInfo('{...}').
     */
    private static void doMethodToJs(String method, JSONObject jsonObject) {
        doMethodToJs("", method, jsonObject);
    }

    /**
     * An empty method or a null jsonObject ends the call with only a debug log, so the caller gets
     * no error and JS gets no call. With objName "yy" and method "nativeAdShow" the text becomes
     * yy.nativeAdShow('{"adId":"a1"}').
     */
    private static void doMethodToJs(String objName, String method, JSONObject jsonObject) {
        if (TextUtils.isEmpty(method)) {
            AppLogger.debug(TAG, "[doMethodToJs][method is empty]");
            return;
        }
        if (jsonObject == null) {
            AppLogger.debug(TAG, "[doMethodToJs][jsonObject is empty]");
            return;
        }
        // 反斜杠和单引号需转义,否则JSON的转义会被js字符串吃掉,或截断js字符串
        String json = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, because the reverse order would
        // double the backslash just added before each quote. Example: JSON text {"a":"x\"y"}
        // becomes {"a":"x\\\"y"}, which the JS single-quoted literal turns back into {"a":"x\"y"}
        // for parsing.
        String jsParams = "";
        if (!TextUtils.isEmpty(objName)) {
            jsParams = objName + "." + method + "('" + json + "')";
        } else {
            jsParams = method + "('" + json + "')";
        }
        doMethodToJs(jsParams);
    }

    /**
     * 执行js代码
     *
     * @param jsParams
     */
    private static void doMethodToJs(String jsParams) {
        // TextUtils.isEmpty treats null like "", so both stop here with a debug log.
        if (TextUtils.isEmpty(jsParams)) {
            AppLogger.debug(TAG, "[doMethodToJs][jsParams is empty]");
            return;
        }

        // Unlike the WebView helpers there is no target object to check; the string is always
        // deferred to the game thread.
        evalStr(jsParams);
    }


    /**
     * isLogin picks the JS function: wxLoginSuccess after a WeChat login, userInfo otherwise. Both
     * branches send the same nine keys. Without a bean the three profile fields are empty strings,
     * while the device fields are filled either way.
     */
    public static void jsUserInfo(WxUserInfoBean wxUserInfoBean, boolean isLogin) {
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
            // If a lookup or put throws, the object built so far is still sent below, holding only
            // the keys added before the failure.
            AppLogger.error(TAG, "[jsInterstitialAdOnLoad][Throwable]" + e);
        }
        if (isLogin) {
            doMethodToJs("wxLoginSuccess", jsonObject);
        } else {
            doMethodToJs("userInfo", jsonObject);
        }
    }

    /**
     * 插屏广告加载成功回调 给js的
     *
     * @param adName 广告唯一标识
     */
    public static void jsInterstitialAdOnLoad(String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null adName removes the key, because JSONObject.put with a null value drops the
            // mapping, so JS would receive {}.
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsInterstitialAdOnLoad][Throwable]" + e);
        }
        doMethodToJs("interstitialAdOnLoad", jsonObject);
    }

    /**
     * 插屏广告加载失败 给js的
     *
     * @param adName
     */
    public static void jsInterstitialAdLoadFailed(String adName, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
            jsonObject.put("errorMsg", errorMsg);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsInterstitialAdLoadFailed][Throwable]" + e);
        }
        doMethodToJs("interstitialAdLoadFailed", jsonObject);
    }

    /**
     * 插屏广告已经加载 需要给js弹出 显示的
     *
     * @param adName
     */
    public static void jsInterstitialAdShow(String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsInterstitialAdOnLoad][Throwable]" + e);
        }
        doMethodToJs("interstitialAdShow", jsonObject);
    }

    /**
     * 激励广告可播放  给js 回调的
     *
     * @param adName
     */
    public static void jsRewardedVideoAdOnLoad(String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdOnLoad][Throwable]" + e);
        }
        doMethodToJs("rewardedVideoAdOnLoad", jsonObject);
    }

    /**
     * 激励广告加载失败 给js的
     *
     * @param adName
     */
    public static void jsRewardedVideoAdLoadFailed(String adName, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
            jsonObject.put("errorMsg", errorMsg);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdLoadFailed][Throwable]" + e);
        }
        doMethodToJs("rewardedVideoAdLoadFailed", jsonObject);
    }

    /**
     * 激励广告已经加载 需要给js弹出 显示的
     *
     * @param adName
     */
    public static void jsRewardedVideoAdShow(String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdShow][Throwable]" + e);
        }
        doMethodToJs("rewardedVideoAdShow", jsonObject);
    }

    /**
     * 激励广告 关闭后的回调  给js的
     *
     * @param adName
     * @param isRewarded
     */
    public static void jsRewardedVideoAdClose(String adName, boolean isRewarded) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
            // The isRewarded flag is sent under the key isEnded, the same key
            // jsInterstitialAdClose uses for its own flag.
            jsonObject.put("isEnded", isRewarded);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdClose][Throwable]" + e);
        }
        doMethodToJs("rewardedVideoAdClose", jsonObject);
    }

    /**
     * 推广广告可播放回调
     *
     * @param adName
     */
    public static void jsNativeAdOnLoad(String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsNativeAdOnLoad][Throwable]" + e);
        }
        doMethodToJs("nativeAdOnLoad", jsonObject);
    }

    /**
     * 推广广告已经加载 需要给js弹出 显示的
     *
     * @param adName
     */
    public static void jsNativeAdShow(String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsNativeAdShow][Throwable]" + e);
        }
        doMethodToJs("nativeAdShow", jsonObject);
    }

    /**
     * 设置头像
     *
     * @param avatar
     */
    public static void jsSetAvatar(String avatar) {
        // This avoids the JSON path. escapeEcmaScript escapes quotes, backslashes and control
        // characters so the raw value fits inside the single-quoted literal. Example: a'b becomes
        // setAvatar('a\'b').
        String jsParams = "setAvatar('" + StringEscapeUtils.escapeEcmaScript(avatar) + "')";
        doMethodToJs(jsParams);
    }

    /**
     * 给js网络请求的数据
     * @param code
     * @param errorMsg
     * @param response 网络请求的内容
     */
    public static void jsPostResponse(String apiName, int code, String errorMsg, String response) {
        // apiName is used as the global JS function name. A null errorMsg or response removes that
        // key, since JSONObject.put with a null value drops the mapping. The response goes in as
        // received, so JS parses the payload and gets the response text unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: code 0 with a null errorMsg and response "ok" gives
            // {"code":0,"response":"ok"}.
            jsonObject.put("code", code);
            jsonObject.put("errorMsg", errorMsg);
            jsonObject.put("response", response);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsPostResponse][Throwable]" + e);
        }

        try {
            doMethodToJs(apiName, jsonObject);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsPostResponseCall][Throwable]" + e);
        }
    }

    /**
     * 切换音频
     */
    public static void jsSwitchAudio(boolean isSwitch) {
        // The boolean is written inside quotes, so JS receives the string 'true' or 'false', not a
        // boolean.
        String jsParams = "switchAudio('" + isSwitch + "')";
        doMethodToJs(jsParams);
    }


    /**
     * 插屏广告已经加载 需要给js弹出 显示的  异常
     *
     * @param adName
     */
    public static void jsInterstitialAdShowFailed(String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsInterstitialAdShowFailed][Throwable]" + e);
        }
        doMethodToJs("interstitialAdShowFailed", jsonObject);
    }

    /**
     * 可播放状态后，发现广告不可播放了 给js回调
     *
     * @param adName
     */
    public static void jsRewardedVideoAdShowFailed(String adName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsRewardedVideoAdShowFailed][Throwable]" + e);
        }
        doMethodToJs("rewardedVideoAdShowFailed", jsonObject);
    }

    /**
     * 插屏广告 关闭后的回调
     *
     * @param adName
     * @param isEnded
     */
    public static void jsInterstitialAdClose(String adName, boolean isEnded) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adName);
            jsonObject.put("isEnded", isEnded);
        } catch (Throwable e) {
            AppLogger.error(TAG, "[jsInterstitialAdClose][Throwable]" + e);
        }
        doMethodToJs("interstitialAdClose", jsonObject);
    }

    /**
     * 重新开始游戏
     */
    public static void jsRestartGame() {
        // Passes an empty string argument instead of calling with no arguments.
        doMethodToJs("restartGame('')");
    }

    /**
     * 切换tab页
     */
    public static void jsChangeTab(int id) {
        // The int is sent as a quoted string: id 2 gives nav('2').
        doMethodToJs("nav('" + id + "')");
    }

    public static void jsShowRedBag(String theme) {
        // theme is inserted as is, with no quotes or escaping, so it must already be valid JS
        // argument text, such as 1 or 'gold'.
        doMethodToJs("showRedBag(" + theme + ")");
    }

    /**
     * 显示退出弹窗
     */
    public static void jsShowExitDialog() {
        // Fixed call with no arguments and no JSON payload.
        doMethodToJs("showExitDialog()");
    }

    /**
     * 将 String 转为base64编码，避免转义字符
     *
     * @param content
     * @return
     */
    private static String strConvertBase(String content) {
        String result = null;
        if (null != content) {
            try {
                // URL_SAFE uses - and _ in place of + and /, NO_WRAP drops line breaks, and
                // NO_PADDING drops trailing = signs. getBytes uses the platform default charset.
                // Example: "ab" encodes to "YWI". A null input or any exception gives null.
                result = android.util.Base64.encodeToString(content.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }


    /**
     * Public entry that runs any JS text as is. It returns before the script runs, because the
     * Runnable is only queued. The catch covers scheduling, not errors thrown later by evalString
     * on the game thread.
     */
    public static void evalStr(final String info) {
        AppLogger.error("AndroidCallJsUtils", "evalStr, info = " + info);
        try {
            // 需要在GameThread执行
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    // info is captured as a final local, so the queued Runnable sees the string as
                    // it was at call time.
                    CocosJavascriptJavaBridge.evalString(info);
                }
            });
        } catch (Throwable e) {
            AppLogger.error("AndroidCallJsUtils", "evalStr exception " + e);
        }
    }


}
