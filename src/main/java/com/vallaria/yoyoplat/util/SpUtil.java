/*
 * Every value lives in one private preferences file, reached through the application context, so
 * any Context passed in gives the same store. getSN makes its value on the first read. addAdApp
 * reads, changes and writes back the whole JSON list.
 */
package com.vallaria.yoyoplat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The platform's stored values: the fallback serial number (made once), a stored IMEI, and the
 * packages installed from the platform's ads (a JSON list).
 */
public class SpUtil {
    private static final String KEY_SN = "sn";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_AD_APP_LIST = "ad_app_list";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences("yoyoplat", Context.MODE_PRIVATE);
    }

    public static String getSN(Context context) {
        String sn = sp(context).getString(KEY_SN, "");
        if (sn.isEmpty()) {
            // A UUID has 32 hex digits without its dashes; the first 16 are kept.
            sn = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // apply writes in the background but updates the in-memory preferences at once, so the
            // next getSN in this process gets the same value.
            sp(context).edit().putString(KEY_SN, sn).apply();
        }
        return sn;
    }

    public static String getImei(Context context) {
        // Returns "" when no IMEI is stored; nothing in this class stores one.
        return sp(context).getString(KEY_IMEI, "");
    }

    public static String getAdAppList(Context context) {
        return sp(context).getString(KEY_AD_APP_LIST, "");
    }

    public static void addAdApp(Context context, String packageName) {
        List<String> list = new ArrayList<>();
        String json = getAdAppList(context);
        if (!json.isEmpty()) {
            // For example, a stored ["a.b"] plus "c.d" is written back as ["a.b","c.d"].
            list.addAll(Arrays.asList(new Gson().fromJson(json, String[].class)));
        }
        // A package already in the list causes no write.
        if (!list.contains(packageName)) {
            list.add(packageName);
            sp(context).edit().putString(KEY_AD_APP_LIST, new Gson().toJson(list)).apply();
        }
    }
}
