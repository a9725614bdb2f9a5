package com.renriren.king.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.smantifraud.RiskControlConfigBean;
import com.renriren.king.smantifraud.SmResultBean;

import java.util.Arrays;
import java.util.List;

/**
 * The app's settings (the risk-control timings, stored as JSON under "riskControlConfig", with
 * defaults) and the server's clock.
 */
public class ConfigUtils {
    private static final ConfigUtils sInstance = new ConfigUtils();
    // server time minus device time, in ms
    private static long sServerTimeOffset;

    /**
     * The defaults hold until refreshConfig reads a stored config.
     */
    private RiskControlConfigBean mConfig = defaultConfig();

    public static ConfigUtils getInstance() {
        return sInstance;
    }

    public void refreshConfig(Context context) {
        String json = SPUtils.getInstance().getString("riskControlConfig");
        RiskControlConfigBean config = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // A stored config that cannot be parsed falls back to the defaults below.
                config = GsonUtils.fromJson(json, RiskControlConfigBean.class);
            } catch (Exception e) {
            }
        }
        mConfig = config != null ? config : defaultConfig();
    }

    private static RiskControlConfigBean defaultConfig() {
        RiskControlConfigBean config = new RiskControlConfigBean();
        // 86400000 ms, which is one day.
        config.setRiskControlInitInterval(24 * 60 * 60 * 1000L);
        config.setRiskControlRequestInterval(24 * 60 * 60 * 1000L);
        // 3600000 ms, which is one hour, so getRiskControlCallMinutes gives 60.
        config.setRiskControlCallInterval(60 * 60 * 1000L);
        // REJECT and VERIFY turn the ads off
        config.setRiskLevels(Arrays.asList(SmResultBean.INT_REJECT, SmResultBean.INT_VERIFY));
        return config;
    }

    /**
     * The Shumei init interval in minutes (the config holds ms).
     */
    public long getRiskControlInitMinutes() {
        // Integer division: 90000 ms gives 1, and anything under 60000 gives 0.
        return mConfig.getRiskControlInitInterval() / 60000;
    }

    /**
     * The risk event report interval in minutes.
     */
    public long getRiskControlRequestMinutes() {
        return mConfig.getRiskControlRequestInterval() / 60000;
    }

    /**
     * The risk check interval in minutes.
     */
    public long getRiskControlCallMinutes() {
        return mConfig.getRiskControlCallInterval() / 60000;
    }

    /**
     * The risk levels that turn the ads off.
     */
    public List<Integer> getRiskLevels() {
        // May be null when a stored config has no list.
        return mConfig.getRiskLevels();
    }

    /**
     * @param serverTime the server's time in ms
     */
    public static void setServerTime(long serverTime) {
        // Example: server 1000500 and device 1000000 give an offset of 500, added to every later
        // reading. Until this is called the offset is 0 and the device clock is used.
        sServerTimeOffset = serverTime - System.currentTimeMillis();
    }

    public static long getServerTimeSeconds() {
        // Seconds, rounded down.
        return (System.currentTimeMillis() + sServerTimeOffset) / 1000;
    }
}
