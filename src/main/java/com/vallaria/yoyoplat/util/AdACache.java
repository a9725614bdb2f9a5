package com.vallaria.yoyoplat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small SharedPreferences cache whose entries expire after the time they were put with.
 */
public class AdACache {
    private static AdACache sInstance;
    private final SharedPreferences mSp;

    private AdACache(Context context) {
        mSp = context.getSharedPreferences("yoyoplat_cache", Context.MODE_PRIVATE);
    }

    /**
     * There is one instance, held on the application context, so no activity is kept.
     */
    public static synchronized AdACache get(Context context) {
        if (sInstance == null) {
            sInstance = new AdACache(context.getApplicationContext());
        }
        return sInstance;
    }

    public void put(String key, String value, int saveTimeSeconds) {
        // The 1000L makes the product a long: 30 days is 2,592,000 s, or 2,592,000,000 ms, past
        // int range.
        mSp.edit().putString(key, value)
                .putLong(key + ".expiry", System.currentTimeMillis() + saveTimeSeconds * 1000L).apply();
    }

    /**
     * The stored value, or null when there is none or it has expired.
     */
    public String getAsString(String key) {
        // A key with no expiry reads 0 and counts as expired. An expired entry is removed when
        // read.
        if (System.currentTimeMillis() > mSp.getLong(key + ".expiry", 0)) {
            mSp.edit().remove(key).remove(key + ".expiry").apply();
            return null;
        }
        return mSp.getString(key, null);
    }
}
