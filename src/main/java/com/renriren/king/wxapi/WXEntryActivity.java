/*
 * Receives the result of a WeChat login, trades its one-time code for a token and then the user
 * profile, and finishes itself. onCreate and onNewIntent both pass their intent to the shared
 * IWXAPI, which calls back onReq or onResp. An intent the API cannot handle closes the activity at
 * once. onResp chains two GET requests, and the second is sent only from the first one's success.
 * Every path ends in finish: a stored user, a bad response, or a network failure through Callback.
 */
package com.renriren.king.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.InitApp;
import com.renriren.king.bean.WxUserInfoBean;
import com.renriren.king.log.AppLogger;
import com.renriren.king.smantifraud.SmAntiFraudManager;
import com.renriren.king.utils.HttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.vallaria.yoyoplat.base.ApiConstants;

import org.json.JSONObject;

/**
 * Where WeChat answers the login request (SendAuth). With the auth code it asks WeChat's sign-in
 * service for the token and then the user, stores the user (SP "userInfo", "openId",
 * "wxNickName") and posts HRxBus "userInfo". An error or a cancelled login stores nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Both sign-in endpoints, oauth2/access_token and userinfo, are appended to this base and then
     * passed through ApiConstants.url.
     */
    private static final String WX_API = "https://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new login result instead of the intent
        // that first started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // initWXAPI runs first because sIWXAPI is read on the next line.
        InitApp.initWXAPI(getApplicationContext());
        // A false result means the intent held no WeChat message, so no callback will come and the
        // activity closes itself.
        if (!InitApp.sIWXAPI.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.info(TAG, "onResp errCode = " + resp.errCode);
        // Only a successful auth response goes on. Any other response type, and a cancel or a
        // denial, takes the else branch and closes without storing anything.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String params = "appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + ((SendAuth.Resp) resp).code
                    + "&grant_type=authorization_code";
            HttpUtils.request("GET", ApiConstants.url(WX_API + "oauth2/access_token"), params, null, false, String.class, new Callback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject token = parse(result);
                    // parse returns null for a body that is not JSON or that contains errcode.
                    // Both cases, like a missing access_token, end the flow here.
                    if (token == null || TextUtils.isEmpty(token.optString("access_token"))) {
                        finish();
                        return;
                    }
                    String params = "access_token=" + token.optString("access_token") + "&openid=" + token.optString("openid");
                    // This request is reached only with a token. Its body goes to saveUser, which
                    // may reject it, and the activity finishes either way.
                    HttpUtils.request("GET", ApiConstants.url(WX_API + "userinfo"), params, null, false, String.class, new Callback() {
                        @Override
                        public void onSuccess(String result) {
                            saveUser(result);
                            finish();
                        }
                    });
                }
            });
        } else {
            finish();
        }
    }

    private void saveUser(String json) {
        // The JSON check runs first so that an errcode body is never turned into a bean. A bean
        // without an openid is also rejected.
        WxUserInfoBean user = parse(json) == null ? null : GsonUtils.fromJson(json, WxUserInfoBean.class);
        if (user == null || TextUtils.isEmpty(user.getOpenid())) {
            return;
        }
        // The raw JSON is stored and posted rather than the bean, so readers get every field
        // WeChat sent.
        SPUtils.getInstance().put("userInfo", json);
        SPUtils.getInstance().put("openId", user.getOpenid());
        SPUtils.getInstance().put("wxNickName", user.getNickname());
        HRxBus.getInstance().post("userInfo", json);
        SmAntiFraudManager.eventLogin(getApplicationContext(), true, "login", "wxLogin", "");
    }

    /**
     * Any errcode field counts as an error, even errcode 0. Malformed or null input throws inside
     * the try and also yields null.
     */
    private static JSONObject parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return object.has("errcode") ? null : object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both requests share this failure handling, which logs the error and finishes, so each
     * subclass only supplies onSuccess.
     */
    private abstract class Callback implements HttpUtils.SuccessCallback<String> {
        @Override
        public void onFailure(int errorCode, Exception e) {
            AppLogger.error(TAG, "sign-in failed " + errorCode + " " + e);
            finish();
        }
    }
}
