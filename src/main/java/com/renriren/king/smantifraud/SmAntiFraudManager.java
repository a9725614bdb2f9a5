/*
 * Drives the SmAntiFraud device-risk SDK. It decides when to start the SDK, turns the device id
 * that the SDK returns into activation and login event requests, and sends a separate call-check
 * request, all through SmAntiFraudApi with an AES-encoded query built on
 * BasePresenter.buildBaseParams. Each successful answer yields a risk level that is kept in memory
 * and in SPUtils under "riskLevel", and that level may switch off ad requests through
 * AdFactory.sDisableAdRequest. Timestamps in SPUtils throttle repeat work across launches, while
 * the static initStarted flag keeps the SDK from being started twice in one process. An answer
 * with status "1206" stores the returned system time as server time and retries once with the
 * retry flag cleared.
 */
package com.renriren.king.smantifraud;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.log.AppLogger;
import com.renriren.king.utils.ConfigUtils;
import com.renriren.king.utils.EventReporter;
import com.ishumei.smantifraud.SmAntiFraud;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.utils.MD5Util;
import com.vallaria.yoyoplat.util.Aes;
import com.vallaria.yoyoplat.util.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the flags, the device id and the cached level are shared by every
 * caller for the life of the process.
 */
public class SmAntiFraudManager {

    /**
     * Set when an SDK start begins, or when a call check returns a level other than INT_NONE, so
     * that init and initIfDue return early. It is cleared again when initIfDue defers or skips the
     * start, or when doInit throws.
     */
    private static boolean initStarted;

    /**
     * URL-encoded id taken from the SDK callback; only ids starting with "B" are stored. While it
     * is empty, eventLogin starts the SDK and waits for an id before sending.
     */
    private static String deviceId;

    /**
     * -1 means not yet read, and getLocalRiskLevel then loads the value from SPUtils; success
     * handlers overwrite it directly.
     */
    private static int localRiskLevel = -1;

    /**
     * smInitInterval is in minutes, and a value of zero or less never starts anything, only
     * reporting once that the config is off. Example: with smInitInterval 30 and a last start 10
     * minutes ago, 600000 < 1800000, so the start is skipped unless the last event request is
     * older than the request interval.
     */
    public static void initIfDue(Context context, long smInitInterval) {
        if (smInitInterval > 0) {
            // A start already under way in this process wins; the flag is set before the stored
            // time is read.
            if (initStarted) {
                return;
            }

            initStarted = true;

            //获取上次初始化时间
            long lastInitSmTime = SPUtils.getInstance().getLong("lastInitSmTime", 0L);
            // Zero means the SDK was never started on this install, so a call check runs first.
            // initStarted is cleared because callCheck may call init, which would otherwise return
            // early with the flag still set.
            if (lastInitSmTime == 0) {
                //初始未做过，要做初始化
                initStarted = false;
                callCheck(context, true);
            } else {
                //上次初始化时间距当前时间间隔
                long curTime = System.currentTimeMillis();
                // Math.abs keeps a clock set backwards from making the gap negative and always
                // looking recent.
                long sub = Math.abs(curTime - lastInitSmTime);
                //间隔小于配置要求，不需要重复初始化
                if (sub < smInitInterval * 60 * 1000) {
                    //但是如果事件上报时间距当前时间间隔超过请求事件上报间隔，也需要初始化
                    long lastStartEventSmTime = SPUtils.getInstance().getLong("lastStartEventSmTime", 0L);
                    // Stays false when no event request was ever started or the request interval
                    // is zero or less; the init interval alone then decides.
                    boolean needInit = false;
                    if (lastStartEventSmTime > 0) {
                        // The config value is in minutes and is multiplied by 60000 to compare
                        // with millisecond gaps.
                        long smRequestInterval = ConfigUtils.getInstance().getRiskControlRequestMinutes();
                        if (smRequestInterval > 0) {
                            sub = Math.abs(curTime - lastStartEventSmTime);
                            // Example: a request interval of 60 minutes and a last event request
                            // 90 minutes ago give 5400000 > 3600000, so the SDK is started again
                            // despite the recent start.
                            if (sub > smRequestInterval * 60 * 1000) {
                                needInit = true;
                            }
                        }
                    }

                    if (!needInit) {
                        AppLogger.log("SmAntiFraudManager", "init " + "在初始化间隔内，不进行初始化, smInitInterval = " + smInitInterval);
                        // Cleared so that a later init or initIfDue call can still start the SDK.
                        initStarted = false;

                        // The skip event is sent only when EventReporter says this event name was
                        // not already reported.
                        if (!EventReporter.isReported("report_shu_mei_not_init")) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("reason", "在初始化间隔内");
                            EventReporter.report("report_shu_mei_not_init", data);
                        }
                        return;
                    }
                }

                // Reached when either the init interval or the event request interval has passed.
                // initStarted stays true here, and doInit clears it only on an exception.
                doInit(context);
            }
        } else {
            // Config off: nothing is started and initStarted is left untouched.
            if (!EventReporter.isReported("report_shu_mei_not_init")) {
                HashMap<String, String> data = new HashMap<>();
                data.put("reason", "配置没有打开");
                EventReporter.report("report_shu_mei_not_init", data);
            }
        }
    }

    /**
     * Unconditional start guarded only by initStarted; eventLogin calls it, and so does callCheck
     * when the level is INT_NONE.
     */
    public static void init(Context context) {
        if (initStarted) {
            return;
        }

        initStarted = true;
        doInit(context);
    }

    /**
     * Configures and creates the SDK, records lastInitSmTime, and registers the id callback that
     * drives the first event requests. Any exception is caught and logged, and initStarted is
     * cleared so that a later call can retry.
     */
    private static void doInit(Context context) {
        try {
            AppLogger.log("SmAntiFraudManager", "== init == ");
            long startTime = System.currentTimeMillis();
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            // 注意应用信息的正确性
            option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            // The package name is also sent as appId in every query built below.
            option.setAppId(context.getPackageName());
            // 配置加密公钥
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjExMjAxMDkwMDA5WhcNNDExMTI2MDkwMDA5WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDQwIo5KvEos0kKwQRZdtTFMhN1jZk5vNcEKbxd9xHoey3qPx0u5q9Bq0KUbP44UemDNCYG3NghiZrA/44ias+pLjMvcg5UzegRDB3rJXBG98n6fx0rlryDzeYKB7X0d/9qzEZDbbfyAQPrfz5skNrF5ssuU0X0sey+odh9VL1a1MmEEGEVEtmJevD+OROzUhDl6JctO6LJVKDK46E9iq8gh2O+8n3DPTE2QsmubntrNWVzz5I6LbQlbn3mmLjrO9Yg6LQUaoJHcxYWwVJxuzk7GfdLXz49rxd5g41bmITqOFaSRA968aP9KBYc+0LbfEEv+pWkSZyHuSYuiKSKWz51AgMBAAGjUDBOMB0GA1UdDgQWBBRkWQ5LGQWI3D6Y4yJlY1NUB01G/zAfBgNVHSMEGDAWgBRkWQ5LGQWI3D6Y4yJlY1NUB01G/zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBAtDg1e+fu9wOSNWpzwhi4tL5rD/ZugjAGG/2kZ+Pt/CbXVZM3Kp43wZsdN8WiEJZnWn3jG1EcA6W8wAfhaBDql7QOkelyK1oJjp+I+dNfDMYbHmb9zye8x3Ktu/4DqHoG3CF5+ZCVPoEF/vFGZPGrPNbsOYFQdalv+bNqdEsgOMLVvJGHlWVfjnBLXlLqFdVJ9L6LySVfQFXICExSA68ImY5CegaGQMyzidxsEpb6xMGhzBSIcGvXw1GZbQhzvWBaeuV5+UfMoy8OXfL5K0wh9V481P0O/H0g6A1Cb3zy7F7PQIcSIiclMBkv+grQVf8j9NTl/KwVcc+kY+pkP1nG");
            // 设置加密版本为v3
            option.setEncryptVer(SmAntiFraud.EncryptVer.V3);
            // lastInitSmTime is written only after create returns, using the time taken before it;
            // a throwing create leaves the old value so initIfDue will try again.
            SmAntiFraud.create(context, option);
            //记录初始化时间
            SPUtils.getInstance().put("lastInitSmTime", startTime);

            // The callback ignores null ids and ids that do not start with "B", so deviceId stays
            // empty for them and no event is sent.
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String id) {
                    AppLogger.log("SmAntiFraudManager", "onSuccess deviceId = " + id);
                    if (id != null && id.startsWith("B")) {
                        try {
                            // Encoded because deviceId is pasted unchanged into the query strings
                            // built by reportEventLogin and reportActivation.
                            deviceId = URLEncoder.encode(id, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            AppLogger.log("SmAntiFraudManager", "onSuccess URLEncoder = " + e);
                            deviceId = id.replaceAll("=", "%3D").replaceAll("?", "%3F").replaceAll("&", "%26").replaceAll(" ", "%20");
                        }
                        // Reported for each accepted id, before any event request is sent.
                        EventReporter.report("report_shu_mei_get_device_id");

                        //获得deviceId后，如果一次上报事件未在请求中，则做一次上报事件的处理
                        long lastEventSmTime = SPUtils.getInstance().getLong("lastEventSmTime", 0L);
                        // lastEventSmTime is written only after a successful event request, so
                        // zero means none has ever succeeded; the activation and a login or
                        // register event are then sent to fill the gap.
                        if (lastEventSmTime == 0) {
                            //一次事件都未上报过，需要补充一次上报激活事件和一次上报登录事件
                            reportActivation(InitApp.getAppContext(), deviceId, true);

                            String openId = SPUtils.getInstance().getString("openId");
                            // A stored openId counts as an earlier sign-in, so the catch-up event
                            // is "register" with type phoneOnePass; otherwise it is "login" with
                            // type phoneOneLogin.
                            if (!TextUtils.isEmpty(openId)) {
                                //已登录过（注册），需要补充一次上报登录事件
                                reportEventLogin(InitApp.getAppContext(), true, "register", "phoneOnePass", "", deviceId, true);
                            } else {
                                //未登录，需要补充一次上报登录事件
                                reportEventLogin(InitApp.getAppContext(), true, "login", "phoneOneLogin", "", deviceId, true);
                            }
                        } else {
                            long smRequestInterval = ConfigUtils.getInstance().getRiskControlRequestMinutes();
                            // Example: a request interval of 30 minutes and a last success 45
                            // minutes ago give 2700000 > 1800000, so a login event is sent. An
                            // interval of zero or less never resends here.
                            if (smRequestInterval > 0 && Math.abs(System.currentTimeMillis() - lastEventSmTime) > smRequestInterval * 60 * 1000) {
                                //距上次请求时间间隔大于配置间隔时间，需要请求上报事件
                                reportEventLogin(InitApp.getAppContext(), true, "login", "phoneOneLogin", "", deviceId, true);
                            } else {
                                AppLogger.log("SmAntiFraudManager", "init " + "在请求间隔内，不进行初请求, smRequestInterval = " + smRequestInterval);
                            }
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    // Failure only reports the error code as an event; no retry is made from here.
                    AppLogger.log("SmAntiFraudManager", "onError code = " + code);

                    HashMap<String, String> data = new HashMap<>();
                    data.put("errorCode", String.valueOf(code));
                    EventReporter.report("report_shu_mei_get_device_id_failed", data);
                }
            });

            // Reported as soon as setup returns, before any id has arrived.
            EventReporter.report("report_shu_mei_init");
            AppLogger.log("SmAntiFraudManager", "== init end == ");
        } catch (Exception e) {
            AppLogger.log("SmAntiFraudManager", "init Exception = " + e);
            // Cleared so that initIfDue or init can try again; if the exception came before the
            // SPUtils write, lastInitSmTime also keeps its old value.
            initStarted = false;
        }
    }

    /**
     * Sends a login-type event at once when a device id is known. Otherwise it calls init and
     * registers a callback that sends the event once an id arrives; if initStarted was already
     * set, init does nothing and only the callback is added.
     */
    public static void eventLogin(Context context, boolean isSuccess, String eventId, String type, String password) {
        AppLogger.log("SmAntiFraudManager", "eventLogin isSuccess = " + isSuccess + ", eventId = " + eventId + ", type = " + type + "sDeviceId = " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            // init receives the application context, while the event later sent from the callback
            // uses the caller's context.
            init(InitApp.getAppContext());
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String id) {
                    AppLogger.log("SmAntiFraudManager", "onSuccess deviceId = " + id);
                    if (id != null && id.startsWith("B")) {
                        try {
                            deviceId = URLEncoder.encode(id, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            AppLogger.log("SmAntiFraudManager", "onSuccess URLEncoder = " + e);
                            deviceId = id.replaceAll("=", "%3D").replaceAll("?", "%3F").replaceAll("&", "%26").replaceAll(" ", "%20");
                        }
                        EventReporter.report("report_shu_mei_get_device_id");

                        //获得deviceId后，如果一次激活事件未做过，则需要做一次激活事件的补充上报
                        long lastActiveSmTime = SPUtils.getInstance().getLong("lastActiveSmTime", 0L);
                        // lastActiveSmTime is set only by a successful activation, so zero means
                        // activation is sent first. Both requests run on their own subscriptions,
                        // so neither waits for the other.
                        if (lastActiveSmTime == 0) {
                            reportActivation(InitApp.getAppContext(), deviceId, true);
                        }

                        // The anonymous callback captures the caller's arguments and sends them
                        // with the newly encoded id.
                        reportEventLogin(context, isSuccess, eventId, type, password, deviceId, true);
                    }
                }

                @Override
                public void onError(int code) {
                    // Unlike the callback in doInit, a failure here is only logged.
                    AppLogger.log("SmAntiFraudManager", "onError code = " + code);
                }
            });
        } else {
            reportEventLogin(context, isSuccess, eventId, type, password, deviceId, true);
        }
    }

    /**
     * Builds the event query, encrypts it and posts it; the last flag allows one retry on status
     * "1206". The outcome only updates stored state and reports events; nothing is returned to the
     * caller.
     */
    public static void reportEventLogin(Context context, boolean isSuccess, String eventId, String type, String password, String sDeviceId, boolean requestToNoRegister) {
        AppLogger.log("SmAntiFraudManager", "eventLogin isSuccess = " + isSuccess + ", eventId = " + eventId + ", type = " + type + "deviceId = " + sDeviceId + ", password = " + (TextUtils.isEmpty(password) ? "" : "******"));

        String openId = SPUtils.getInstance().getString("openId");
        boolean isRegister = true;
        // A login from a user with an openId is sent as "register" until a register has succeeded
        // once; isSmRegister records that success and is set in the success handler below.
        if ("login".equals(eventId) && !TextUtils.isEmpty(openId)) {
            isRegister = SPUtils.getInstance().getBoolean("isSmRegister", false);
            if (!isRegister) {
                eventId = "register";
            }
        }

        String imei;
        // The real IMEI is preferred, and the Android id is used when it is empty; the OAID is
        // used only for advertisingId and only when both are empty.
        if (!TextUtils.isEmpty(SystemUtil.getRealIMEI(context))) {
            imei = SystemUtil.getRealIMEI(context);
        } else {
            imei = SystemUtil.getAndroidId(context);
        }
        // Base parameters come first, and each field is appended as &name=value in this order.
        StringBuilder buffer = BasePresenter.buildBaseParams(InitApp.getAppContext(), 2);
        buffer.append("&eventId=" + eventId);
        buffer.append("&deviceId=" + sDeviceId);
        buffer.append("&type=" + type);
        buffer.append("&appId=" + context.getPackageName());
        buffer.append("&os=android");
        buffer.append("&advertisingId=" + (!TextUtils.isEmpty(imei) ? imei : InitApp.getInstance().getOAID()));
        // uid falls back to the device identifier when no openId is stored, while guestId always
        // carries that identifier.
        buffer.append("&uid=" + (TextUtils.isEmpty(openId) ? imei : openId));
        buffer.append("&guestId=" + imei);
        buffer.append("&countryCode=" + "0086");
        // valid is "1" for a successful login and "0" for a failed one, taken from isSuccess.
        buffer.append("&valid=" + (isSuccess ? "1" : "0"));
        buffer.append("&apputm=" + "cy_m");
        String wxNickName = SPUtils.getInstance().getString("wxNickName");
        if (!TextUtils.isEmpty(wxNickName)) {
            // Only the nick name is URL-encoded here; if encoding fails, the field is left out.
            try {
                buffer.append("&nickName=" + URLEncoder.encode(wxNickName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppLogger.log("SmAntiFraudManager", "eventLogin URLEncoder = " + e);
            }
        }

        // The password is sent only as its lowercase MD5 hash and is masked in the log above.
        if (!TextUtils.isEmpty(password)) {
            buffer.append("&hashPassword=" + MD5Util.getMD5LowerCase(password));
        }

        AppLogger.log("SmAntiFraudManager", "eventLogin buffer = " + buffer.toString());

        HashMap<String, String> data = new HashMap<>();
        data.put("eventId", eventId);
        data.put("type", type);
        EventReporter.report("report_shu_mei_start_request", data);
        // Written before the request is sent, so initIfDue counts the attempt even if it fails.
        SPUtils.getInstance().put("lastStartEventSmTime", System.currentTimeMillis());

        // Copied for the lambdas, which need effectively final values after eventId may have been
        // rewritten.
        String finalEventId = eventId;
        // True only when the event was switched to "register", so that a success then marks
        // isSmRegister.
        boolean finalRequestToNoRegister = !isRegister;
        SmAntiFraudApi smAntiFraudRequest = SmRetrofitClient.getRetrofit().create(SmAntiFraudApi.class);
        // The request runs on the IO scheduler and both handlers run on the main thread, so the
        // static fields and SPUtils writes below happen on the main thread.
        smAntiFraudRequest.event(Aes.encode(buffer.toString(), "YOUR_AES_KEY"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    String errorMessage = "result is null";
                    if (resp != null) {
                        // "1000" is the only success status. The text level is parsed, cached,
                        // persisted and checked against the ad-disable list before it is reported.
                        if ("1000".equals(resp.getResp_status())) {
                            HashMap<String, String> reportData = new HashMap<>();
                            if (resp.getSmResultBean() != null) {
                                String riskLevel = resp.getSmResultBean().getRiskLevel();
                                localRiskLevel = parseRiskLevel(riskLevel);
                                SPUtils.getInstance().put("riskLevel", localRiskLevel);
                                disableAdForRiskLevel(localRiskLevel);

                                reportData.put("riskLevel", riskLevel);
                                reportData.put("isCacheData", String.valueOf(resp.getSmResultBean().isCacheData()));
                            } else {
                                reportData.put("riskLevel", "unknown");
                            }
                            reportData.put("eventId", finalEventId);
                            reportData.put("type", type);
                            EventReporter.report("report_shu_mei_request_success", reportData);
                            // Written only on success, so the callback in doInit treats a failed
                            // request as though no event had ever succeeded.
                            SPUtils.getInstance().put("lastEventSmTime", System.currentTimeMillis());

                            if (resp.getSmResultBean() != null) {
                                String realDeviceId = resp.getSmResultBean().getDeviceId();
                                AppLogger.log("SmAntiFraudManager", "eventLogin realDeviceId = " + realDeviceId);
                                // When an earlier id is stored, a report says whether the new id
                                // matches it; the new id then replaces it.
                                if (!TextUtils.isEmpty(realDeviceId)) {
                                    String oldDeviceId = SPUtils.getInstance().getString("smDeviceId");
                                    if (!TextUtils.isEmpty(oldDeviceId)) {
                                        HashMap<String, String> deviceIdChangeData = new HashMap<>();
                                        deviceIdChangeData.put("idEquals", String.valueOf(oldDeviceId.equals(realDeviceId)));
                                        EventReporter.report("report_shu_mei_device_id_change_or_not", deviceIdChangeData);
                                    }
                                    SPUtils.getInstance().put("smDeviceId", realDeviceId);
                                }
                            }

                            if (finalRequestToNoRegister) {
                                SPUtils.getInstance().put("isSmRegister", true);
                            }
                        } else {
                            // On "1206" with the retry still allowed, a positive returned system
                            // time becomes the server time and the event is sent again with
                            // retries off. The retry uses the static deviceId rather than
                            // sDeviceId and reuses the already rewritten event id.
                            if (requestToNoRegister && "1206".equals(resp.getResp_status())) {
                                if (resp.getSmResultBean() != null) {
                                    long systemTime = resp.getSmResultBean().getSystemTime();
                                    if (systemTime > 0) {
                                        ConfigUtils.getInstance().setServerTime(systemTime);
                                    }
                                }
                                reportEventLogin(context, isSuccess, finalEventId, type, password, SmAntiFraudManager.deviceId, false);
                            } else {
                                HashMap<String, String> reportData = new HashMap<>();
                                reportData.put("reason", resp != null ? "error code is " + resp.getResp_status() : errorMessage);
                                reportData.put("eventId", finalEventId);
                                reportData.put("type", type);
                                EventReporter.report("report_shu_mei_request_failed", reportData);
                            }
                        }
                    } else {
                        // resp is null on this branch, so the reason is always "result is null".
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("reason", resp != null ? "error code is " + resp.getResp_status() : errorMessage);
                        reportData.put("eventId", finalEventId);
                        reportData.put("type", type);
                        EventReporter.report("report_shu_mei_request_failed", reportData);
                    }
                }, throwable -> {
                    // Any error from the stream reports the throwable's message, and no retry
                    // follows.
                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.put("reason", throwable.getMessage());
                    reportData.put("eventId", finalEventId);
                    reportData.put("type", type);
                    EventReporter.report("report_shu_mei_request_failed", reportData);
                });
    }

    /**
     * Sends the activation event with the same query base and flow as reportEventLogin, but
     * without type, valid, nickName or password. isReport allows one retry on "1206".
     */
    public static void reportActivation(Context context, String sDeviceId, boolean isReport) {
        AppLogger.log("SmAntiFraudManager", "eventActive deviceId = " + sDeviceId);
        String openId = SPUtils.getInstance().getString("openId");
        String imei;
        if (!TextUtils.isEmpty(SystemUtil.getRealIMEI(context))) {
            imei = SystemUtil.getRealIMEI(context);
        } else {
            imei = SystemUtil.getAndroidId(context);
        }
        StringBuilder buffer = BasePresenter.buildBaseParams(InitApp.getAppContext(), 2);
        buffer.append("&eventId=activation");
        buffer.append("&deviceId=" + sDeviceId);
        buffer.append("&appId=" + context.getPackageName());
        buffer.append("&os=android");
        buffer.append("&advertisingId=" + (!TextUtils.isEmpty(imei) ? imei : InitApp.getInstance().getOAID()));
        buffer.append("&uid=" + (TextUtils.isEmpty(openId) ? imei : openId));
        buffer.append("&guestId=" + imei);
        buffer.append("&countryCode=" + "0086");
        buffer.append("&apputm=" + "cy_m");
        AppLogger.log("SmAntiFraudManager", "eventActive buffer = " + buffer.toString());

        HashMap<String, String> data = new HashMap<>();
        data.put("eventId", "activation");
        EventReporter.report("report_shu_mei_start_request", data);
        // Shares lastStartEventSmTime with login events, so either kind counts as an attempt for
        // initIfDue.
        SPUtils.getInstance().put("lastStartEventSmTime", System.currentTimeMillis());

        SmAntiFraudApi smAntiFraudRequest = SmRetrofitClient.getRetrofit().create(SmAntiFraudApi.class);
        smAntiFraudRequest.event(Aes.encode(buffer.toString(), "YOUR_AES_KEY"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    String errorMessage = "result is null";
                    if (resp != null) {
                        if ("1000".equals(resp.getResp_status())) {
                            HashMap<String, String> reportData = new HashMap<>();
                            if (resp.getSmResultBean() != null) {
                                String riskLevel = resp.getSmResultBean().getRiskLevel();
                                localRiskLevel = parseRiskLevel(riskLevel);
                                SPUtils.getInstance().put("riskLevel", localRiskLevel);
                                disableAdForRiskLevel(localRiskLevel);

                                reportData.put("riskLevel", riskLevel);
                                // type carries the event id from the answer, not a value from the
                                // request.
                                reportData.put("type", resp.getSmResultBean().getEventId());
                                reportData.put("isCacheData", String.valueOf(resp.getSmResultBean().isCacheData()));

                                String realDeviceId = resp.getSmResultBean().getDeviceId();
                                AppLogger.log("SmAntiFraudManager", "eventActive realDeviceId = " + realDeviceId);
                                if (!TextUtils.isEmpty(realDeviceId)) {
                                    String oldDeviceId = SPUtils.getInstance().getString("smDeviceId");
                                    if (!TextUtils.isEmpty(oldDeviceId)) {
                                        HashMap<String, String> deviceIdChangeData = new HashMap<>();
                                        deviceIdChangeData.put("idEquals", String.valueOf(oldDeviceId.equals(realDeviceId)));
                                        EventReporter.report("report_shu_mei_device_id_change_or_not", deviceIdChangeData);
                                    }
                                    SPUtils.getInstance().put("smDeviceId", realDeviceId);
                                }
                            } else {
                                reportData.put("riskLevel", "unknown");
                            }
                            EventReporter.report("report_shu_mei_request_success", reportData);
                            // Both times are written on success: lastEventSmTime gates the
                            // catch-up in doInit, and lastActiveSmTime gates the catch-up
                            // activation in eventLogin.
                            SPUtils.getInstance().put("lastEventSmTime", System.currentTimeMillis());
                            SPUtils.getInstance().put("lastActiveSmTime", System.currentTimeMillis());
                        } else {
                            // Retries with the same sDeviceId and isReport false, so a second
                            // "1206" is reported as a failure.
                            if (isReport && "1206".equals(resp.getResp_status())) {
                                if (resp.getSmResultBean() != null) {
                                    long systemTime = resp.getSmResultBean().getSystemTime();
                                    if (systemTime > 0) {
                                        ConfigUtils.getInstance().setServerTime(systemTime);
                                    }
                                }
                                reportActivation(context, sDeviceId, false);
                            } else {
                                HashMap<String, String> reportData = new HashMap<>();
                                reportData.put("reason", resp != null ? "error code is " + resp.getResp_status() : errorMessage);
                                EventReporter.report("report_shu_mei_request_failed", reportData);
                            }
                        }
                    } else {
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("reason", resp != null ? "error code is " + resp.getResp_status() : errorMessage);
                        EventReporter.report("report_shu_mei_request_failed", reportData);
                    }
                }, throwable -> {
                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.put("reason", throwable.getMessage());
                    EventReporter.report("report_shu_mei_request_failed", reportData);
                });
    }

    /**
     * Asks the call endpoint for a numeric risk level, which also decides whether the SDK is
     * started. With isReport true and a known level stored, nothing is sent when the call interval
     * is zero or has not yet passed. Example: a call interval of 120 minutes and a last start 60
     * minutes ago give 3600000 < 7200000, so the check is skipped.
     */
    public static void callCheck(Context context, boolean isReport) {
        AppLogger.log("SmAntiFraudManager", "callCheck tryAgain = " + isReport);
        int riskLevel = getLocalRiskLevel();
        long curTime = System.currentTimeMillis();
        // The retry after a "1206" answer is not held back by the interval its own first try just set.
        if (isReport && riskLevel != SmResultBean.INT_NONE && riskLevel != SmResultBean.INT_UNKNOWN) {
            long smRequestInterval = ConfigUtils.getInstance().getRiskControlCallMinutes();
            // Zero means a known level is never rechecked. A negative interval falls through to
            // the time test, which any gap then passes.
            if (smRequestInterval == 0) {
                AppLogger.log("SmAntiFraudManager", "callCheck 不需要重复请求， localRiskLevel = " + riskLevel);
                return;
            } else {
                long lastStartCallCheckTime = SPUtils.getInstance().getLong("lastStartCallCheckTime", 0L);
                long sub = Math.abs(curTime - lastStartCallCheckTime);
                if (sub < smRequestInterval * 60 * 1000) {
                    AppLogger.log("SmAntiFraudManager", "callCheck 不需要重复请求， localRiskLevel = " + riskLevel);
                    return;
                }
            }
        }

        // Stamped before sending, so a failed request still holds back the next check for the call
        // interval.
        SPUtils.getInstance().put("lastStartCallCheckTime", curTime);

        StringBuilder buffer = BasePresenter.buildBaseParams(InitApp.getAppContext(), 2);
        buffer.append("&appId=" + context.getPackageName());
        buffer.append("&apputm=" + "cy_m");
        AppLogger.log("SmAntiFraudManager", "callCheck buffer = " + buffer.toString());

        HashMap<String, String> data = new HashMap<>();
        data.put("eventId", "call");
        EventReporter.report("report_shu_mei_start_request", data);

        SmAntiFraudApi smAntiFraudRequest = SmRetrofitClient.getRetrofit().create(SmAntiFraudApi.class);
        smAntiFraudRequest.call(Aes.encode(buffer.toString(), "YOUR_AES_KEY"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    String errorMessage = "result is null";
                    if (resp != null) {
                        if ("1000".equals(resp.getResp_status())) {
                            HashMap<String, String> reportData = new HashMap<>();
                            if (resp.getCallResultBean() != null) {
                                int level = resp.getCallResultBean().getLevel();
                                // The level arrives as an int and is stored without going through
                                // parseRiskLevel.
                                localRiskLevel = level;
                                SPUtils.getInstance().put("riskLevel", level);
                                disableAdForRiskLevel(level);

                                // getRiskLevelName reads localRiskLevel, which was just set, so
                                // the reported name matches level.
                                reportData.put("riskLevel", getRiskLevelName());

                                // Only INT_NONE starts the SDK. Any other level sets initStarted,
                                // so init and initIfDue do nothing for the rest of the process.
                                if (level == SmResultBean.INT_NONE) {
                                   init(context);
                                } else {
                                    initStarted = true;
                                }
                            } else {
                                reportData.put("riskLevel", "unknown");
                            }
                            EventReporter.report("report_shu_mei_request_success", reportData);
                        } else {
                            if (isReport && "1206".equals(resp.getResp_status())) {
                                if (resp.getCallResultBean() != null) {
                                    long systemTime = resp.getCallResultBean().getSystemTime();
                                    if (systemTime > 0) {
                                        ConfigUtils.getInstance().setServerTime(systemTime);
                                    }
                                }
                                // The retry passes isReport false, which also bypasses the
                                // interval check above.
                                callCheck(context, false);
                            } else {
                                HashMap<String, String> reportData = new HashMap<>();
                                reportData.put("reason", resp != null ? "error code is " + resp.getResp_status() : errorMessage);
                                EventReporter.report("report_shu_mei_request_failed", reportData);
                            }
                        }
                    } else {
                        // resp is null here, so the reason is always "result is null".
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("reason", resp != null ? "error code is " + resp.getResp_status() : errorMessage);
                        EventReporter.report("report_shu_mei_request_failed", reportData);
                    }
                }, throwable -> {
                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.put("reason", throwable.getMessage());
                    EventReporter.report("report_shu_mei_request_failed", reportData);
                });
    }

    /**
     * Loads the persisted level on first use, defaulting to INT_UNKNOWN when nothing is stored;
     * after that, the in-memory value is returned.
     */
    public static int getLocalRiskLevel() {
        if (localRiskLevel == -1) {
            localRiskLevel = SPUtils.getInstance().getInt("riskLevel", SmResultBean.INT_UNKNOWN);
        }
        return localRiskLevel;
    }

    /**
     * Returns the id stored from the last successful answer, not the URL-encoded deviceId field
     * taken from the SDK callback.
     */
    public static String getSmDeviceId() {
        return SPUtils.getInstance().getString("smDeviceId");
    }

    /**
     * Maps the text level in an answer to its int constant. An empty or unrecognized string gives
     * INT_UNKNOWN, and the switch is case-sensitive, so the text must match the SmResultBean
     * constants exactly.
     */
    private static int parseRiskLevel(String riskLevel) {
        int level = SmResultBean.INT_UNKNOWN;
        if (TextUtils.isEmpty(riskLevel)) {
            return SmResultBean.INT_UNKNOWN;
        } else {
            switch (riskLevel) {
                case SmResultBean.VERIFY:
                    level = SmResultBean.INT_VERIFY;
                    break;
                case SmResultBean.REJECT:
                    level = SmResultBean.INT_REJECT;
                    break;
                case SmResultBean.REVIEW:
                    level = SmResultBean.INT_REVIEW;
                    break;
                case SmResultBean.PASS:
                    level = SmResultBean.INT_PASS;
                    break;
                case SmResultBean.NONE:
                    level = SmResultBean.INT_NONE;
                    break;
                default:
                    break;
            }
        }

        return level;
    }

    /**
     * Reverses parseRiskLevel for the cached level; any value without a case gives "UNKNOWN".
     */
    public static String getRiskLevelName() {
        int riskLevel = getLocalRiskLevel();
        switch (riskLevel) {
            case SmResultBean.INT_NONE:
                return SmResultBean.NONE;
            case SmResultBean.INT_VERIFY:
                return SmResultBean.VERIFY;
            case SmResultBean.INT_REJECT:
                return SmResultBean.REJECT;
            case SmResultBean.INT_REVIEW:
                return SmResultBean.REVIEW;
            case SmResultBean.INT_PASS:
                return SmResultBean.PASS;
            default:
                return "UNKNOWN";

        }
    }

    /**
     * Lets a level stored on an earlier launch disable ads without sending a new request.
     */
    public static void disableAdIfRisky() {
        int level = getLocalRiskLevel();
        disableAdForRiskLevel(level);
    }

    /**
     * Only ever turns ad requests off: a level found in the configured list sets the flag, and
     * nothing here sets it back, so a later lower level leaves ads disabled. A null list disables
     * nothing.
     */
    private static void disableAdForRiskLevel(int level) {
        List<Integer> riskLevels = ConfigUtils.getInstance().getRiskLevels();
        if (riskLevels != null && riskLevels.contains(level)) {
            AppLogger.log("SmAntiFraudManager", "disableAd riskLevel = " + level);
            AdFactory.sDisableAdRequest = true;
        }
    }
}
