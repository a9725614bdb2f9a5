/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * and derives a cached debug-logging switch from one of them.
 */
package com.renriren.king.utils;

import android.text.TextUtils;

import com.renriren.king.log.AppLogger;

import java.lang.reflect.Method;

public class DebugLogUtils {

    private static Boolean flagCacheB;
    private static Boolean flagCacheC;
    private static Boolean flagCacheD;
    private static Boolean logEnabledCache;

    /* 该log开关通过系统属性 debug.idiom.log.enabled 打开 */
    public static boolean isLogEnabled() {
        // A null cache means the property has not been read yet. After the first call the answer
        // stays fixed for the life of the process.
        if (logEnabledCache != null) {
            return logEnabledCache;
        }
        // Only the exact string "1" turns logging on. A missing property falls back to "0".
        logEnabledCache = TextUtils.equals("1", getSystemProperty("debug.idiom.log.enabled", "0"));
        return logEnabledCache;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            // get is static, so the receiver argument is ignored. Any reflection failure is
            // logged, and the caller's default is returned.
            value = (String) get.invoke(cls, key, defaultValue);
        } catch (Exception e) {
            AppLogger.error("Log", "getProperty exception: " + e.getMessage());
        }
        return value;
    }
}
