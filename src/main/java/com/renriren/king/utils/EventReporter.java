/*
 * Reports events to Umeng's MobclickAgent. setOpenId and clear keep one in-memory openid, which is
 * added to every event's parameters while it is set. Each report also records the event name in
 * the "event_reported" SPUtils file, so isReported stays true across restarts once an event has
 * been sent. reportAd and reportAdResult build their parameters from an ad id and optional
 * SdkInfo.
 */
package com.renriren.king.utils;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.log.AppLogger;
import com.umeng.analytics.MobclickAgent;
import com.vallaria.ad.bean.SdkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's events to Umeng. Every event carries the openid set by setOpenId (a login that
 * comes in on HRxBus) until clear; the names reported once are remembered, so isReported can tell.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";
    /**
     * Kept only in memory, so it is null after a restart until setOpenId is called again.
     */
    private static String sOpenId;

    public static void setOpenId(String openId) {
        sOpenId = openId;
        MobclickAgent.onProfileSignIn(openId);
    }

    /**
     * Forgets the user, at logout.
     */
    public static void clear() {
        sOpenId = null;
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Returns true once report has sent the event at least once, even in an earlier run.
     */
    public static boolean isReported(String event) {
        return SPUtils.getInstance("event_reported").getBoolean(event, false);
    }

    public static void report(String event) {
        report(event, null);
    }

    public static void report(String event, Map<String, String> params) {
        // The caller's map is copied, so adding openid never changes it.
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        // The openid is put last, so it replaces any "openid" the caller passed.
        if (sOpenId != null) {
            map.put("openid", sOpenId);
        }
        AppLogger.info(TAG, event + " " + map);
        MobclickAgent.onEvent(InitApp.getAppContext(), event, map);
        // The name is marked after every send; repeated reports keep it true.
        SPUtils.getInstance("event_reported").put(event, true);
    }

    public static void reportAd(String event, int adId, SdkInfo sdkInfo) {
        report(event, adParams(adId, sdkInfo));
    }

    public static void reportAdResult(String event, int adId, SdkInfo sdkInfo, boolean success, String msg) {
        Map<String, String> map = adParams(adId, sdkInfo);
        map.put("success", String.valueOf(success));
        // A null msg is sent as the text "null".
        map.put("msg", String.valueOf(msg));
        report(event, map);
    }

    private static Map<String, String> adParams(int adId, SdkInfo sdkInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_id", String.valueOf(adId));
        // Without SdkInfo, only ad_id is sent.
        if (sdkInfo != null) {
            map.put("source", String.valueOf(sdkInfo.getSource()));
            map.put("place_id", String.valueOf(sdkInfo.getAdPlaceId()));
            map.put("ecpm", String.valueOf(sdkInfo.getECPM()));
        }
        return map;
    }
}
