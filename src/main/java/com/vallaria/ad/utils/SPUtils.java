/*
 * Stores and reads single typed values in a private SharedPreferences file, using one fixed file
 * name unless a name is passed. put picks the editor method from the value's runtime type and
 * writes asynchronously with apply. get picks the reader from the default value's type, so the
 * default decides both the type returned and the fallback. One app id is kept only in a static
 * field and is not persisted.
 */
package com.vallaria.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String FILE_NAME = "yoyo_ad_config";
    /**
     * Held in memory only, so it starts empty each time the process starts.
     */
    private static String sToutiaoAppId = "";

    public static void put(Context context, String key, Object object) {
        put(context, key, object, FILE_NAME);
    }

    public static void put(Context context, String key, Object object, String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Values of any other type, including null, add nothing, but apply still runs.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        }
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        }
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        }
        if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        }
        if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject, FILE_NAME);
    }

    public static Object get(Context context, String key, Object defaultObject, String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A null or unsupported default returns null. Reading a key stored under a different type
        // makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            // The token is handed out as its MD5 hash
            if (key.equals("token")) {
                // The hash is also applied when only the default is returned.
                String token = sp.getString(key, (String) defaultObject);
                return MD5Util.getMD5(token);
            } else {
                return sp.getString(key, (String) defaultObject);
            }
        }
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * Returns the stored id, or an empty string when none is set.
     */
    static String getId(Context context) {
        return (String) get(context, "id", "");
    }

    /**
     * Returns the hash of the stored token, not the token itself.
     */
    static String getToken(Context context) {
        return (String) get(context, "token", "");
    }

    public static String getIp(Context context) {
        return (String) get(context, "uu_ip", "");
    }

    public static void setIp(Context context, String ip) {
        put(context, "uu_ip", ip);
    }

    public static String getTouTiaoAppId() {
        return sToutiaoAppId;
    }

    public static void setTouTiaoAppId(String sToutiaoAppId) {
        SPUtils.sToutiaoAppId = sToutiaoAppId;
    }
}
