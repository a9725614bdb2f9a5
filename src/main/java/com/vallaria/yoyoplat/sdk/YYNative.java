/*
 * Requests native ads from a remote endpoint, turns each returned ad item into a
 * NativeResponseImpl, and reports the outcome through a YoYoNativeListener. The constructor builds
 * the request beans once. They hold device info and an impression with the ad count, the position,
 * the app id and those stored ad packages that are still installed. The constructor also
 * subscribes to two HRxBus channels and a package broadcast, which forward download and install
 * progress as dot events to the response held in mNativeResponse. loadBaseData serves the cached
 * ad first and then refreshes the cache without reporting again, while loadData() fetches and
 * reports without caching. destroy undoes all three registrations.
 */
package com.vallaria.yoyoplat.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dollkey.hdownload.util.HRxBus;
import com.google.gson.Gson;
import com.vallaria.yoyoplat.base.ApiConstants;
import com.vallaria.yoyoplat.bean.ARequestBean;
import com.vallaria.yoyoplat.bean.AdInfoBean;
import com.vallaria.yoyoplat.bean.DRequestBean;
import com.vallaria.yoyoplat.bean.DeviceDTO;
import com.vallaria.yoyoplat.bean.ImpDTO;
import com.vallaria.yoyoplat.bean.TrialEvent;
import com.vallaria.yoyoplat.serv.CountdownService;
import com.vallaria.yoyoplat.util.AdACache;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.vallaria.yoyoplat.util.HttpUtils;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.SpUtil;
import com.vallaria.ad.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class YYNative {
    private Context mContext;
    /**
     * Holds gapPlatPid and forms part of the HRxBus channel name; destroy rebuilds the same name
     * from it to unregister.
     */
    private long mRequestId;
    private AdACache mACache;
    private DRequestBean mRequestBean;
    private ARequestBean mARequestBean;
    private YoYoNativeListener mYoYoNativeListener;
    private final Observable<String> mRegister;
    private final Disposable mDisposable;
    private AppInstallReceiver mAppInstallReceiver;
    /**
     * Set only through the callback passed to each NativeResponseImpl in rebuildData; every event
     * handler does nothing while it is null.
     */
    private NativeResponseImpl mNativeResponse;
    private Observable<TrialEvent> mInstallRegister;
    private final Disposable mInstallDisposable;
    /**
     * Requests 3 ads by default.
     */
    public YYNative(Context context, int adPos, int gapPlatAppId, long gapPlatPid) {
        this(context, 3, adPos, gapPlatAppId, gapPlatPid);
    }


    /**
     * The request bodies are built here and reused unchanged by every later loadData, so the
     * installed-package list reflects the moment of construction.
     */
    public YYNative(Context context, int adCount, int adPos, int gapPlatAppId, long gapPlatPid) {
        mContext = context;
        mRequestId = gapPlatPid;
        mACache = AdACache.get(mContext);
        mAppInstallReceiver = new AppInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addDataScheme("package");
        try {
            // A failed registration is swallowed, so install broadcasts may never arrive; destroy
            // likewise ignores errors when unregistering.
            context.registerReceiver(mAppInstallReceiver, intentFilter);
        } catch (Exception e) {
        }
        LogUtil.d("YYNative requestId = " + mRequestId);
        // Including mRequestId in the channel name means each instance hears only the
        // download-service actions for its own placement id.
        mRegister = HRxBus.getInstance().register("HRxBus.action.DownLoadService_Install_" + mRequestId);
        mDisposable = mRegister.subscribe(action -> {
            if (mNativeResponse == null) {
                return;
            }
            // The install-success action and both package actions map to EVENT_INSTALLED; any
            // other action string is ignored.
            switch (action) {
                case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_DLE_START":
                    mNativeResponse.dot(10002);
                    break;
                case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_DLE_SUCCESS":
                    mNativeResponse.dot(10003);
                    break;
                case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_INSTALL_START":
                    mNativeResponse.dot(10004);
                    CountdownService.startServer(mContext, new TrialEvent(2500, 1, 600000L));
                    break;
                case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_INSTALL_SUCCESS":
                case Intent.ACTION_PACKAGE_ADDED:
                case Intent.ACTION_PACKAGE_REPLACED:
                    mNativeResponse.dot(NativeResponseImpl.EVENT_INSTALLED);
                    break;
            }
        });
        mInstallRegister = HRxBus.getInstance().register("TrialCountdownService");
        // Each non-null TrialEvent on this channel makes the current response run tryInstallDot
        // with the constructor's context.
        mInstallDisposable = mInstallRegister.subscribe(event -> {
            if (mNativeResponse == null || event == null) {
                return;
            }
            mNativeResponse.tryInstallDot(context);
        });
        DeviceDTO deviceDTO = new DeviceDTO(context);
        mRequestBean = new DRequestBean();
        mRequestBean.setDevice(deviceDTO);
        List<String> adAppList = new ArrayList<>();
        // The stored value is a JSON array of package names, and only those still installed are
        // sent: stored ["a","b"] with only "b" installed yields ["b"]. A parse error leaves the
        // list empty instead of failing construction.
        String adAppListStr = SpUtil.getAdAppList(context);
        LogUtil.d("adAppListStr = " + adAppListStr);
        if (!TextUtils.isEmpty(adAppListStr)) {
            try {
                List<String> appListLocal = GsonUtils.fromJson(adAppListStr, List.class);
                if (appListLocal != null && appListLocal.size() > 0) {
                    for (String packName:appListLocal) {
                        if (AppUtils.isAppInstalled(packName)) {
                            adAppList.add(packName);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // in ad test mode the fixed test position 70045 is requested
        mRequestBean.setImp(new ImpDTO(adCount, ApiConstants.IS_AD_TEST ? 70045 : adPos, gapPlatAppId, adAppList));
        // Shares the same DeviceDTO as the ad request and is handed to every NativeResponseImpl
        // built in rebuildData.
        mARequestBean = new ARequestBean();
        mARequestBean.setDevice(deviceDTO);
    }

    public void setYoYoNativeListener(YoYoNativeListener yoYoNativeListener) {
        mYoYoNativeListener = yoYoNativeListener;
    }

    /**
     * Reports synchronously from the cache before any network call, then calls loadData(false,
     * true) to refresh the cache without calling the listener a second time. The listener must
     * already be set, because it is used here without a null check. An empty cache reports code
     * "0", and a cache that parses to null reports an empty code.
     */
    public void loadBaseData() {
        String cacheContent = mACache.getAsString("cache_base_ad");
        if (!StringUtil.isNull(cacheContent)) {
            AdInfoBean adInfoBean = new Gson().fromJson(cacheContent, AdInfoBean.class);
            if (adInfoBean != null) {
                mYoYoNativeListener.success(rebuildData(adInfoBean));
            } else {
                mYoYoNativeListener.fail("", "ad is null");
            }
        } else {
            mYoYoNativeListener.fail("0", "ad is null");
        }
        loadData(false, true);
    }

    /**
     * Fetches and reports to the listener but never writes the cache.
     */
    public void loadData() {
        loadData(true, false);
    }

    /**
     * isCallBackAd decides whether the listener hears the result at all. isSave decides whether a
     * successful, non-empty response is stored under "cache_base_ad" with the value 3000 passed to
     * AdACache.
     */
    public void loadData(boolean isCallBackAd, boolean isSave) {
        HttpUtils.doHttpRequest("POST", "http://union.example/router/V100/getData", ApiConstants.getUrlMap(), mRequestBean, AdInfoBean.class, new HttpUtils.ObjectCallback<AdInfoBean>() {
            @Override
            public void onSuccess(AdInfoBean response) {
                // Success needs code "0" and a non-empty ad list. Code "0" with no ads reports
                // fail("0"), another code reports that code with the server error, and a null
                // response reports "-1".
                if (response != null && response.getCode() != null && response.getCode().equals("0")) {
                    if (response.getData() != null && !ListUtils.isEmpty(response.getData().getAdList())) {
                        List<YYNativeResponse> rebuildList = rebuildData(response);
                        // The raw response is cached rather than rebuildList, so loadBaseData runs
                        // rebuildData on it again and gets fresh response objects.
                        if (isSave && !ListUtils.isEmpty(rebuildList)) {
                            mACache.put("cache_base_ad", GsonUtils.toJson(response), 3000);
                        }
                        if (mYoYoNativeListener  != null && isCallBackAd) {
                            mYoYoNativeListener.success(rebuildList);
                        }
                    } else if (mYoYoNativeListener  != null && isCallBackAd) {
                        mYoYoNativeListener.fail(response.getCode(), "ad is null");
                    }
                } else if (mYoYoNativeListener  != null && isCallBackAd) {
                    mYoYoNativeListener.fail(response != null ? response.getCode() : "-1", response != null ? response.getError() : "");
                }
            }

            @Override
            public void onFailure(int statusCode, Exception e) {
                if (mYoYoNativeListener  != null && isCallBackAd) {
                    // Uses the cause's message when there is one, so a wrapped exception reports
                    // the underlying error; the HTTP status becomes the string code.
                    Throwable cause = e.getCause();
                    mYoYoNativeListener.fail("" + statusCode, cause == null ? e.getMessage() : cause.getMessage());
                }
            }
        });
    }

    /**
     * Returns null, not an empty list, when there are no ads. Each item gets its own
     * NativeResponseImpl that shares mARequestBean.
     */
    public List<YYNativeResponse> rebuildData(AdInfoBean adInfoBean) {
        if (adInfoBean == null || adInfoBean.getData() == null || ListUtils.isEmpty(adInfoBean.getData().getAdList())) {
            return null;
        }
        List<YYNativeResponse> list = new ArrayList<>(adInfoBean.getData().getAdList().size());
        for (AdInfoBean.DO item:adInfoBean.getData().getAdList()) {
            list.add(new NativeResponseImpl(item, mARequestBean, nativeResponse -> mNativeResponse = nativeResponse));
        }
        return list;
    }

    /**
     * Each step tolerates a repeated call: disposables are checked before disposing and unregister
     * errors are swallowed.
     */
    public void destroy() {
        if (mRegister != null) {
            HRxBus.getInstance().unregister("HRxBus.action.DownLoadService_Install_" + mRequestId, mRegister);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mInstallRegister != null) {
            HRxBus.getInstance().unregister("TrialCountdownService", mInstallRegister);
        }

        if (mInstallDisposable != null && !mInstallDisposable.isDisposed()) {
            mInstallDisposable.dispose();
        }

        if (mAppInstallReceiver != null) {
            try {
                mContext.unregisterReceiver(mAppInstallReceiver);
            } catch (Exception e) {

            }
        }
        if (mYoYoNativeListener != null) {
            // With the listener cleared, network callbacks that arrive late are dropped by
            // loadData's null checks.
            mYoYoNativeListener = null;
        }
    }

    /**
     * Acts only on ACTION_PACKAGE_ADDED, although the filter also admits replacements. For the
     * package scheme the data string has the form "package:" plus the package name, and that whole
     * string goes to dotInstalled.
     */
    private class AppInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_ADDED:
                    String packageNameStr = intent.getDataString();
                    if (mNativeResponse != null) {
                        mNativeResponse.dotInstalled(packageNameStr);
                    }
                    break;
            }
        }
    }

    /**
     * Receives the rebuilt list on success, or the code and message chosen in loadData on failure.
     */
    public interface YoYoNativeListener {
        void success(List<YYNativeResponse> data);
        void fail(String code, String error);
    }
}
