package com.vallaria.ad.confusion;

import android.content.Context;

import com.vallaria.ad.utils.SPUtils;

/**
 * Local timing records: when the bounded report was last started (at most one per UPLOAD_INTERVAL),
 * and the timeout of a request that asks all sources at once (from the config, else 15 s).
 */
public class AdLocalSourceRecord {
    public static final String KEY_OVERTIME = "ad_overtime";
    private static final long UPLOAD_INTERVAL = 10 * 60 * 1000L;

    public static boolean canUpload(Context context) {
        long last = (Long) SPUtils.get(context, "ad_upload_time", 0L);
        // abs lets a clock set back by more than ten minutes pass the gate at once; an unset time
        // (0) always passes.
        return Math.abs(System.currentTimeMillis() - last) >= UPLOAD_INTERVAL;
    }

    public static void setUploadTime(Context context) {
        SPUtils.put(context, "ad_upload_time", System.currentTimeMillis());
    }

    public static long getOvertime(Context context) {
        long overtime = (Long) SPUtils.get(context, KEY_OVERTIME, 0L);
        // A stored zero or negative timeout falls back to 15000 ms.
        return overtime > 0 ? overtime : 15000L;
    }
}
