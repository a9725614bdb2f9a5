/*
 * Collects device identifiers and environment details: IMEI, serial, a derived UUID, Android ID,
 * user agent, operator code and SIM presence. getIMEI, getSerialNumber and getUserAgent cache
 * their result in static fields, so later calls skip the system lookups; none of this is
 * synchronized. Identifier lookups try platform APIs and reflection in turn, fall back to values
 * kept by SpUtil and then to fixed defaults, and swallow exceptions on the way.
 */
package com.vallaria.yoyoplat.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * 系统对象工具类.
 */
public class SystemUtil {
    /**
     * Holds the latest IMEI candidate written by getIMEI; once it is non-empty, getIMEI returns it
     * directly without looking again.
     */
    private static String sImei = "";//加载到内存只获取一次就行
    /**
     * Returned by getIMEI when no valid IMEI is found; getRealIMEI treats it as meaning no IMEI.
     */
    public static final String defaultImei = "866402030341888";

    /**
     * Below Android O the serial is read from the ro.serialno property. From O on, Build.getSerial
     * needs READ_PHONE_STATE, and without it, or on failure, the value kept by SpUtil is used. The
     * result is stored in sPhoneSn, but a null or empty result does not count as cached, so the
     * next call looks it up again.
     */
    public static String getSerialNumber(Context context) {
        String serialnumber = null;
        if (!TextUtils.isEmpty(sPhoneSn)) {
            return sPhoneSn;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serialnumber = (String) (get.invoke(c, "ro.serialno"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    serialnumber = Build.getSerial();
                } catch (Throwable ignored) {
                }
            }

            if (TextUtils.isEmpty(serialnumber)) {
                serialnumber = SpUtil.getSN(context);
            }
        }
        sPhoneSn = serialnumber;

        return serialnumber;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Tries getImei for slots 0 and 1, then getDeviceId for slots 0 and 1, then getDeviceId(),
     * then SpUtil, and stops at the first valid value. If a method is missing on the device,
     * invoke returns "" and the next candidate is tried; any Throwable ends the search with
     * defaultImei.
     */
    public static String getIMEI(Context context) {
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                sImei = invoke(tm, "getImei", 0);
                if (valid(sImei)) {
                    return sImei;
                }

                sImei = invoke(tm, "getImei", 1);
                if (valid(sImei)) {
                    return sImei;
                }

                sImei = invoke(tm, "getDeviceId", 0);
                if (valid(sImei)) {
                    return sImei;
                }

                sImei = invoke(tm, "getDeviceId", 1);
                if (valid(sImei)) {
                    return sImei;
                }

                sImei = getDeviceId(tm);
                if (valid(sImei)) {
                    return sImei;
                }
            }
            if (!valid(sImei)) {
                sImei = SpUtil.getImei(context);
                if (valid(sImei)) {
                    return sImei;
                }
            }
        } catch (Throwable e) {
            LogUtil.e("get IMEI failed: " + e);
        }
        return defaultImei;
    }

    /**
     * Turns placeholder values into "": empty, containing "-", "unknown" in any case, or
     * defaultImei. For example "UNKNOWN" gives "".
     */
    public static String getRealIMEI(Context context) {
        String imei = getIMEI(context);
        if (TextUtils.isEmpty(imei) || imei.contains("-") || imei.equalsIgnoreCase("unknown") || imei.equals(defaultImei)) {
            return "";
        }
        return imei;
    }

    /**
     * Looks up one slot without caching; any error, including a missing method or permission,
     * gives "".
     */
    public static String getIMEI(Context context, int slotId) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final Method method = tm.getClass().getMethod("getImei", Integer.TYPE);
            return (String) method.invoke(tm, slotId);
        } catch (Exception e) {
            return "";
        }
    }

    private static String sPhoneSn;
    /**
     * The high half hashes "35" followed by each Build field's length mod 10, so a BRAND of
     * "google" adds the digit 6. The low half hashes the serial. If the serial lookup throws, for
     * example because Build.SERIAL is null, the literal "serial" is hashed instead. The result
     * stays the same while these fields do not change.
     */
    public static String getUUID(Context context) {
        String uuid_str = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;

        String serial;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            return new UUID(uuid_str.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(uuid_str.hashCode(), "serial".hashCode()).toString();
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private static String sUserAgent = null;
    public static String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(sUserAgent)) {
            return sUserAgent;
        }

        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists from API 17; if it throws, the http.agent system
        // property is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                try {
                    userAgent = System.getProperty("http.agent");
                } catch (Exception e1) {
                    userAgent = "";
                }
            }
        } else {
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(userAgent)) {
            StringBuilder sb = new StringBuilder();
            int length = userAgent != null ? userAgent.length() : 0;
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 0x1f && c < 0x7f) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }

            sUserAgent = sb.toString();

            return sUserAgent;
        }

        return "";
    }

    /**
     * URLEncoder turns spaces into "+", and the replace makes them "%20" instead, so "Mozilla/5.0
     * (Linux" becomes "Mozilla%2F5.0%20%28Linux".
     */
    public static String getUserAgentEncode(Context context) {
        String userAgent = getUserAgent(context);

        if (!TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = URLEncoder.encode(userAgent, "UTF-8");
                userAgent = userAgent.replaceAll("\\+", "%20");
            } catch (Exception e) {
            }
        }
        return userAgent;
    }

    /**
     * Returns 0 without READ_PHONE_STATE, or when the IMSI is null, unreadable or matches no
     * listed prefix; otherwise the IMSI prefix picks one of the three operator constants.
     */
    public static int getOperator(Context ctx) {
        int operator = 0;

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return operator;
        }

        try {
            String IMSI = tm.getSubscriberId();
            if (IMSI != null) {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                    operator = OPERATOR_CHINAMOBILE;
                } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                    operator = OPERATOR_CHINAUNICOM;
                } else if (IMSI.startsWith("46003")) {
                    operator = OPERATOR_CHINATELECOM;
                }
            }
        } catch (Throwable e) {
        }

        return operator;
    }

    public static final int OPERATOR_CHINAMOBILE = 1;
    public static final int OPERATOR_CHINAUNICOM = 2;
    public static final int OPERATOR_CHINATELECOM = 3;

    /**
     * Reflection reaches the int-slot overloads by name; if the method is missing or the call
     * fails, "" is returned.
     */
    private static String invoke(TelephonyManager tm, String methodName, int index) {
        String imei = "";
        if (tm != null) {
            try {
                Class<?> telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
                Method method = telephonyManagerClass.getMethod(methodName, Integer.TYPE);
                imei = (String) method.invoke(tm, index);
            } catch (Throwable ignored) {
            }
        }
        return imei;
    }

    /**
     * Rejects empty strings and strings made only of zeros, so "000000000000000" is not valid.
     */
    public static boolean valid(String imei) {
        return !TextUtils.isEmpty(imei) && !imei.matches("[0]+");
    }

    private static String getDeviceId(TelephonyManager tm) {
        if (tm != null) {
            try {
                return tm.getDeviceId();
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /**
     * The debug.open.ignore.adb switch forces true. Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN
     * count as no SIM; every other state counts as present, and so does an exception.
     */
    public static boolean hasSimCard(Context context) {
        if (PropertyUtils.isIgnoreAdb()) {
            return true;
        }
        boolean result = true;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = tm.getSimState();
            LogUtil.d("hasSimCard simState = " + simState);
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false; // 没有SIM卡
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = false;
                    break;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
