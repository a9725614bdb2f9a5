/*
 * Reads Android system properties through reflection and exposes four debug switches, each true
 * only when its property is exactly "1". Each switch reads its property on the first call and
 * caches the Boolean in a static field, so a later setprop takes effect only after the process
 * restarts. There is no synchronization, so concurrent first calls may each read the property.
 */
package com.vallaria.yoyoplat.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 这里用于读取SystemProperty属性
 */
public class PropertyUtils {

    //是否打印日志，默认不打印控制台日志，在终端使用 "adb shell setprop debug.uu.log.enabled 1" 即可打印
    private static Boolean mIsLogEnabled = null;
    public static boolean isLogEnabled() {
        if (mIsLogEnabled != null) {
            return mIsLogEnabled;
        }

        mIsLogEnabled =
                TextUtils.equals("1", getProperty("debug.uu.log.enabled", "0"));

        return mIsLogEnabled;
    }

    //是否关闭检测usb状态  adb shell setprop debug.open.ignore.adb 1
    private static Boolean sIsIgnoreAdb = null;
    public static boolean isIgnoreAdb() {
        if (sIsIgnoreAdb != null) {
            return sIsIgnoreAdb;
        }

        sIsIgnoreAdb =
                TextUtils.equals("1", getProperty("debug.open.ignore.adb", "0"));

        return sIsIgnoreAdb;
    }

    //是否白名单 0 否 1 是   adb shell setprop debug.open.is_white_list 1
    private static Boolean sIsWhiteList = null;
    public static boolean isWhiteList() {
        if (sIsWhiteList != null) {
            return sIsWhiteList;
        }

        sIsWhiteList =
                TextUtils.equals("1", getProperty("debug.open.is_white_list", "0"));

        return sIsWhiteList;
    }

    //是否忽略反作弊检测  adb shell setprop debug.open.ignore.anti.fraud 1
    private static Boolean sIsIgnoreAntiFraud = null;
    public static boolean isIgnoreAntiFraud() {
        if (sIsIgnoreAntiFraud != null) {
            return sIsIgnoreAntiFraud;
        }

        sIsIgnoreAntiFraud =
                TextUtils.equals("1", getProperty("debug.open.ignore.anti.fraud", "0"));

        return sIsIgnoreAntiFraud;
    }

    /**
     * android.os.SystemProperties is a hidden API, hence the reflection; any failure, such as the
     * class being absent off-device, returns defaultValue. The Class object is passed as the
     * receiver, which works because get is static and the receiver is ignored.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
        }
        return value;
    }
}
