package com.renriren.king.base;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.utils.ConfigUtils;
import com.vallaria.yoyoplat.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the app's presenters, with the common parameters every request to the app's
 * backend carries: the app, the device, the user and the server time.
 */
public class BasePresenter {
    protected Context mContext;

    public BasePresenter(Context context) {
        mContext = context;
    }

    /**
     * Builds a fresh map on every call, so callers may add or remove entries. The timestamp is the
     * server's clock in seconds (see ConfigUtils), not the device's.
     */
    public static Map<String, Object> commonParams(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", context.getPackageName());
        map.put("appVersion", AppUtils.getAppVersionName());
        map.put("versionCode", AppUtils.getAppVersionCode());
        // The channel is fixed here rather than read from the build.
        map.put("channel", "idiom_vivo");
        map.put("os", "android");
        map.put("osVersion", Build.VERSION.SDK_INT);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("imei", SystemUtil.getRealIMEI(context));
        map.put("androidId", SystemUtil.getAndroidId(context));
        map.put("openId", SPUtils.getInstance().getString("openId"));
        map.put("timestamp", ConfigUtils.getServerTimeSeconds());
        return map;
    }

    public Map getRequestParams(Context context) {
        return commonParams(context);
    }

    /**
     * The common parameters as a query string ("k=v&k=v"), with the caller's platform type.
     */
    public static StringBuilder buildBaseParams(Context context, int type) {
        // type always comes first. The other pairs follow HashMap order, which is not fixed, e.g.
        // "type=2&os=android&appId=...".
        StringBuilder buffer = new StringBuilder("type=").append(type);
        for (Map.Entry<String, Object> entry : commonParams(context).entrySet()) {
            buffer.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return buffer;
    }
}
