/*
 * Checks whether a newer build of the app is available and reports the outcome through a
 * VersionCallback. checkVersion first replays a recently stored update from static fields shared
 * by every instance. Otherwise it posts the request parameters as JSON on the io scheduler and
 * handles the reply on the main thread. handleResponse stores a reply only when it offers a higher
 * version code with a download URL, so the replay path only ever repeats a positive result. Failed
 * requests go to handleError, which reports no update with a fixed message.
 */
package com.renriren.king.appversion;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.bean.UpdateBean;
import com.renriren.king.log.AppLogger;
import com.renriren.king.network.ApiService;
import com.renriren.king.network.HttpClient;
import com.renriren.king.utils.ConfigUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppVersionPresenter extends BasePresenter {
    private final String tag = "AppVersionPresenter";
    private VersionCallback callback;
    /**
     * Shared by all presenters; set only in handleResponse when an update is found, together with
     * cacheTime.
     */
    private static UpdateBean cachedUpdate;
    /**
     * Wall-clock milliseconds at which cachedUpdate was stored; zero until the first positive
     * reply.
     */
    private static long cacheTime;


    public AppVersionPresenter(Context context, VersionCallback versionCallback) {
        super(context);
        this.callback = versionCallback;
    }

    /**
     * 检查版本更新
     * true为显示结果
     *
     * @param context
     */
    public void checkVersion(final Context context, final boolean showToast) {
        // Read once and captured by both lambdas, so the reply is compared with the build that
        // made the request.
        final long currentCode = AppUtils.getAppVersionCode(context.getPackageName());
        // 30 * 60 * 1000 = 1,800,000 ms; an update stored 10 minutes ago is replayed with no
        // network call. Math.abs also counts a clock set back by less than 30 minutes as fresh.
        if (cachedUpdate != null && cachedUpdate.getResp_data() != null && Math.abs(System.currentTimeMillis() - cacheTime) < 30 * 60 * 1000) {
            AppLogger.log(tag, "in 30min return last bean");
            if (callback != null) {
                callback.checkVersionStatus(true, cachedUpdate.getResp_data(), currentCode, "", showToast);
            }
            return;
        }
        AppLogger.log(tag, "checkVersion " + "showToast = " + showToast);
        Map map = getRequestParams(context);
        // The map from getRequestParams, inherited from BasePresenter, becomes the JSON body; the
        // server time in seconds goes as a separate argument.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), GsonUtils.toJson(map));
        AppLogger.log(tag, "requestBody = " + GsonUtils.toJson(map));
        HttpClient.getRetrofit().create(ApiService.class).appVersionUpdate(requestBody, ConfigUtils.getServerTimeSeconds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleResponse(currentCode, showToast, result), throwable -> handleError(currentCode, showToast, throwable));
    }

    /**
     * Status "1000" is the success case. Within it an update is reported only if the version code
     * is strictly greater than currentCode and the download URL is non-empty; equal codes such as
     * 120 and 120 report false with an empty message. Any other status passes the server's
     * resp_info as msg.
     */
    private void handleResponse(long currentCode, boolean showToast, UpdateBean result) throws Exception {
        AppLogger.log(tag, "result = " + result);
        if (result != null && result.getResp_status().equals("1000")) {
            if (result.getResp_data() != null && result.getResp_data().getVersionCode() > currentCode
                    && !TextUtils.isEmpty(result.getResp_data().getDownloadUrl())) {
                // Only positive results are stored, so another check within 30 minutes replays
                // this update.
                cachedUpdate = result;
                cacheTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.checkVersionStatus(true, result.getResp_data(), currentCode, "", showToast);
                }
                AppLogger.log(tag, "checkVersionStatus SUCCESS");
            } else {
                if (callback != null) {
                    callback.checkVersionStatus(false, null, currentCode, "", showToast);
                }
            }
        } else {
            if (callback != null) {
                callback.checkVersionStatus(false, null, currentCode, result.getResp_info(), showToast);
            }
        }
    }

    /**
     * Every error type, not only a lost connection, reports no update with the same fixed
     * no-network message.
     */
    private void handleError(long currentCode, boolean showToast, Throwable throwable) throws Exception {
        AppLogger.log(tag, "throwable = " + throwable);
        if (callback != null) {
            callback.checkVersionStatus(false, null, currentCode, "无网络，请稍后再试", showToast);
        }
    }

    /**
     * Each check makes at most one call here, none when callback is null, and showToast is passed
     * through unchanged as shouldShowNoUp.
     */
    public interface VersionCallback {
        /**
         * 检查版本更新的状态
         *
         * @param result         true:有版本更新
         * @param resp_data      版本更新bean类
         * @param currentCode    本地App版本号
         * @param msg            不需要更新的系统提示
         * @param shouldShowNoUp 是否提示显示已经更新
         */
        void checkVersionStatus(boolean result, UpdateBean.RespDataBean resp_data, long currentCode, String msg, boolean shouldShowNoUp);
    }
}
