/*
 * Initializes the vivo ad SDK at most once per process for the mediation layer, and fans the
 * single result out to every caller. initializeADN passes the configured app id to the static
 * init. On non-vivo devices init returns silently. If an outcome is already cached, init replays
 * it. Otherwise it queues the callback and starts the SDK only when no init is in flight. The
 * SDK's result sets sIsSuccess, clears sIniting, notifies every queued callback and empties the
 * queue, so later callers get the cached outcome at once.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.PropertyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared, process-wide init state. sIsSuccess is null until the SDK reports, then caches the
 * outcome. sIniting blocks a second SDK init while one is in flight.
 */
public class VivoAdapterConfig extends GMCustomAdapterConfiguration {
    public static String TAG = "adapter_v";//适配器日志
    private static Boolean sIsSuccess = null;
    /**
     * Callbacks waiting on the in-flight init. init adds to it, and either SDK outcome drains it
     * and then clears it.
     */
    private static List<VInitCallback> sVInitCallbackList = new ArrayList<>();
    private static boolean sIniting;

    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        // With no config, no init starts and callInitSuccess is never reached.
        if (gmCustomInitConfig == null) {
            return;
        }
        // Only the success path reports to mediation through callInitSuccess.
        init(gmCustomInitConfig.getAppId(), new VInitCallback() {
            @Override
            public void suceess() {
                callInitSuccess();
            }

            @Override
            public void failed(VivoAdError vivoAdError) {

            }
        });
    }

    /**
     * When RomUtils.isVivo() returns false, nothing runs and the callback is never called.
     */
    public static void init(String appId, VInitCallback callback) {
        if (!RomUtils.isVivo()) {//非vivo手机不初始化
            LogUtil.d(TAG, "initializeADN 非vivo手机不初始化vivo广告");
            return;
        }
        // A cached failure is replayed as failed(null), because the original VivoAdError is not
        // kept.
        if (sIsSuccess != null) {
            if (callback != null) {
                if (sIsSuccess) {
                    callback.suceess();
                } else {
                    callback.failed(null);
                }
            }
            return;
        }

        // The callback is queued before the in-flight check, so a second caller arriving during
        // init still gets the result when the SDK reports.
        if (callback != null) {
            sVInitCallbackList.add(callback);
        }

        if (sIniting) {
            return;
        }

        // The flag is set before calling the SDK, so any init call made before the outcome returns
        // at the in-flight check after queuing its callback.
        sIniting = true;
        long startTime = System.currentTimeMillis();
        LogUtil.d(TAG, "Config start AppId = " + appId);
        VAdConfig adConfig = new VAdConfig.Builder()
                .setMediaId(appId)
                .setDebug(PropertyUtils.isLogEnabled())
                .build();
        // Initializes with the stored application object rather than any context passed by the
        // caller.
        VivoAdManager.getInstance().init(AdSdkInfo.sApplication, adConfig, new VInitCallback() {

            @Override
            public void failed(VivoAdError vivoAdError) {
                LogUtil.e(TAG, "Config failed: " + vivoAdError.toString());
                sIsSuccess = false;
                sIniting = false;
                for (VInitCallback call : sVInitCallbackList) {
                    call.failed(vivoAdError);
                }
                // The queue is cleared after notifying, so a callback is never called twice.
                // Callers that arrive later are served from sIsSuccess.
                sVInitCallbackList.clear();
            }

            @Override
            public void suceess() {
                sIsSuccess = true;
                sIniting = false;
                LogUtil.d(TAG, "Config suceess");
                for (VInitCallback call : sVInitCallbackList) {
                    call.suceess();
                }
                sVInitCallbackList.clear();
            }
        });
        // Measures only how long the init call took to return, not the time until the SDK reported
        // success or failure.
        long now = System.currentTimeMillis();
        LogUtil.d(TAG, "Config int use =" + (now - startTime));
    }

    @Override
    public String getNetworkSdkVersion() {
        return "5.5.4.1";
    }

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }
}
