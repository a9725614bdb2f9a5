/*
 * qryAdConfigList answers the view from the stored config when one exists, and always starts an
 * online fetch. A successful fetch replaces both greenDAO tables in one transaction and then
 * writes the quota config and overtime to prefs. mIsCallBackAd decides whether the outcome of a
 * fetch reaches the view. The statistics and bounded posts share one handler, which only logs when
 * the backend refuses or the request fails.
 */
package com.vallaria.ad.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.confusion.AdLocalSourceRecord;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IUpdateView;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.yoyoplat.util.HttpUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.List;

/**
 * The ad backend: fetches the ad config into greenDAO (config and source lists) and the prefs (quota
 * config, overtime), and posts the statistics and bounded reports. Every answer is the envelope
 * {"code":"0","error":"","data":...}; any other code is a failure with its error text.
 */
public class AdPresenter {
    private static final String TAG = "AdPresenter";
    private static final String HOST = "http://adapi.example";

    /**
     * Whether the view hears the online fetch's outcome. qryAdConfigList sets it when no config is
     * stored yet; with a stored config the view is answered at once and the fetch refreshes quietly.
     */
    public boolean mIsCallBackAd;
    /**
     * The application context where there is one, so the presenter does not hold on to an Activity
     * that was passed in.
     */
    private final Context mContext;
    /**
     * May be null; every call on it is guarded.
     */
    private final AdContract.View mView;

    public AdPresenter(Context context, AdContract.View view) {
        // Falls back to the given context when that context reports no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mView = view;
    }

    public void qryAdConfigList() {
        // session is null while the ad database is not open; the view then waits for the online
        // fetch.
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        // A stored config lets the caller go on at once. The fetch below still runs, but
        // mIsCallBackAd keeps its earlier value, so the fetch's result reaches the view only if an
        // earlier call set it.
        if (session != null && session.getAdConfigListBeanDao().count() > 0) {
            if (mView != null) {
                mView.onAdSuccess();
            }
        } else {
            // With nothing stored, the view must hear the fetch's outcome, success or failure.
            mIsCallBackAd = true;
        }
        // Runs in both cases, so the stored config is refreshed even after the view has been
        // answered.
        getAdConfigOnline(0L);
    }

    /**
     * Fetches the config after delayMillis (0: now).
     */
    public void getAdConfigOnline(long delayMillis) {
        // A delay of zero or less fetches at once.
        if (delayMillis > 0) {
            // After the delay, the method re-enters with 0 from the main looper and runs as if
            // called directly.
            new Handler(Looper.getMainLooper()).postDelayed(() -> getAdConfigOnline(0L), delayMillis);
            return;
        }
        HttpUtils.doHttpRequest("GET", HOST + "/api/ad/config", null, null, ConfigResult.class, new HttpUtils.ObjectCallback<ConfigResult>() {
            @Override
            public void onSuccess(ConfigResult result) {
                // A failure unless the envelope exists, its code is "0" and data is non-null; for
                // example, code "1" with error "x" is reported as "1 x".
                if (result == null || !"0".equals(result.code) || result.data == null) {
                    configFail(result == null ? "empty answer" : result.code + " " + result.error);
                    return;
                }
                // A save error becomes a config failure, so a listening view gets onAdFail instead
                // of onAdSuccess.
                try {
                    save(result.data);
                } catch (Exception e) {
                    configFail("save failed: " + e);
                    return;
                }
                // Success reaches the view only for callers waiting on this fetch; the refresh
                // path stays silent.
                if (mIsCallBackAd && mView != null) {
                    mView.onAdSuccess();
                }
            }

            @Override
            public void onFailure(int statusCode, Exception e) {
                // The status and exception message form the failure text, for example "500
                // timeout".
                configFail(statusCode + " " + e.getMessage());
            }
        });
    }

    /**
     * Posts a JSON array of statistics rows; view.success() once the backend took them.
     */
    public void addStatistics(String json, IUpdateView view) {
        post("/api/ad/statistics", json, view);
    }

    /**
     * Posts {"time":time,"positions":[...],"bounds":[...]}; view.success() once the backend took
     * them, when callBack is set.
     */
    public void addBounded(boolean callBack, String time, String positionsJson, String boundsJson, IUpdateView view) {
        // Both JSON strings are parsed so they nest as JSON values rather than quoted strings;
        // malformed input throws from JsonParser before anything is posted.
        JsonObject body = new JsonObject();
        body.addProperty("time", time);
        body.add("positions", JsonParser.parseString(positionsJson));
        body.add("bounds", JsonParser.parseString(boundsJson));
        // A null view makes post skip the success call, which is how a false callBack silences it.
        post("/api/ad/bounded", body.toString(), callBack ? view : null);
    }

    /**
     * Only a "0" code counts as accepted; a refusal or a transport failure is logged, and the view
     * is not told.
     */
    private void post(final String path, String body, final IUpdateView view) {
        HttpUtils.doHttpRequest("POST", HOST + path, null, body, Result.class, new HttpUtils.ObjectCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (result != null && "0".equals(result.code)) {
                    if (view != null) {
                        view.success();
                    }
                } else {
                    LogUtil.e(TAG, path + " refused: " + (result == null ? null : result.error));
                }
            }

            @Override
            public void onFailure(int statusCode, Exception e) {
                LogUtil.e(TAG, path + " failed: " + statusCode + " " + e.getMessage());
            }
        });
    }

    /**
     * Replaces the whole stored config with the fetched one. The database work runs before the
     * prefs writes, so an exception from the transaction skips those writes.
     */
    private void save(Data data) {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) {
            // Thrown so that getAdConfigOnline reports it as "save failed".
            throw new IllegalStateException("ad database not open");
        }
        // Deletes and inserts run in one transaction, so an emptied table is never committed on
        // its own; a null list leaves its table empty.
        session.runInTx(() -> {
            session.getAdConfigListBeanDao().deleteAll();
            if (data.adConfigList != null) {
                session.getAdConfigListBeanDao().insertOrReplaceInTx(data.adConfigList);
            }
            session.getAdSourceConfigListBeanDao().deleteAll();
            if (data.adSourceConfigList != null) {
                session.getAdSourceConfigListBeanDao().insertOrReplaceInTx(data.adSourceConfigList);
            }
        });
        // A missing quota config is stored as an empty string, overwriting any earlier one.
        SPUtils.put(mContext, AdQuotaManager.KEY_CONFIG, data.adQuotaConfig == null ? "" : data.adQuotaConfig.toString());
        // overtime is a primitive long, so it is 0 when the answer omits it.
        SPUtils.put(mContext, AdLocalSourceRecord.KEY_OVERTIME, data.overtime);
    }

    /**
     * Always logs, and tells the view only when the view is waiting on the fetch.
     */
    private void configFail(String msg) {
        LogUtil.e(TAG, "ad config: " + msg);
        if (mIsCallBackAd && mView != null) {
            mView.onAdFail(msg);
        }
    }

    /**
     * code is held as a string, so success is a text comparison with "0".
     */
    static class Result {
        String code;
        String error;
    }

    static class ConfigResult extends Result {
        Data data;
    }

    /**
     * Payload of a config answer; adQuotaConfig stays raw JSON and is stored as its string form.
     */
    static class Data {
        List<AdConfigListBean> adConfigList;
        List<AdSourceConfigListBean> adSourceConfigList;
        JsonObject adQuotaConfig;
        long overtime;
    }
}
