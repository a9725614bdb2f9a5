package com.vallaria.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallaria.ad.bean.AdInterceptBean;
import com.vallaria.ad.bean.AdQuotaConfigBean;
import com.vallaria.ad.bean.AdQuotaLimitDetailBean;
import com.vallaria.ad.bean.AdQuotaLimitDetailBean.PlatformLimitDetail;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.yoyoplat.util.LogUtil;

import static com.vallaria.ad.bean.AdQuotaLimitDetailBean.ACTION_CLICK;
import static com.vallaria.ad.bean.AdQuotaLimitDetailBean.ACTION_EXPOSURE;
import static com.vallaria.ad.bean.AdQuotaLimitDetailBean.ACTION_REPEAT_CLICK;
import static com.vallaria.ad.bean.AdQuotaLimitDetailBean.ACTION_REQUEST;

/**
 * Applies the adLimitDetails of the quota config (AdPresenter stores it as JSON under KEY_CONFIG in
 * the "yoyo_ad_config" prefs). Counts are kept in the prefs file "yoyo_ad_quota" for one period:
 * resetInterval minutes, or the calendar day when it is 0. A limit of 0 means no limit; a limit is
 * reached when its count is at or above it, and its strategy then acts on the next request:
 * "1" refuses (for stopTime minutes, after which the type's counts start again; without stopTime
 * until the period ends), "2" switches to the bottom position bottomAdId (refuses without one),
 * "3" disables the platform's source on the requesting factory (for the type total: every platform
 * source that showed this type) and lets the request go on, "61" lets one request through per
 * stopTime minutes (at least 1). Unknown codes refuse. A refusal is recorded as an AdInterceptBean.
 */
public class AdQuotaManager {
    public static final String KEY_CONFIG = "ad_quota_config";
    // The source id of each AD_PLATFORM_* number 1..5.
    private static final int[] PLATFORM_SOURCES = {AdSdkInfo.TOU_TIAO, AdSdkInfo.TENCENT, AdSdkInfo.BAIDU, AdSdkInfo.KS, AdSdkInfo.GRO_MORE};

    public static class AdQuotaData {
        public int bottomAdId;
    }

    /**
     * Returns true when there is no config or no limit for the type. Checks run in order: active
     * stop, type total, then each platform's exposure, request, click and repeat click. The first
     * refusal ends the check, so effects of strategies 2 and 3 from earlier passes remain.
     */
    public static boolean isAllowRequestAd(Context context, int adType, IAdFactory self, AdQuotaData out) {
        AdQuotaConfigBean config = config(context);
        AdQuotaLimitDetailBean limit = limit(config, adType);
        if (limit == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        SharedPreferences sp = counts(context, config, now);
        long stopUntil = sp.getLong("stop_" + adType, 0);
        if (stopUntil > now) {
            intercept(adType, 0, 6);
            return false;
        }
        // The stop has run out, so drop it and the type's counts. The trailing underscore keeps
        // type 1 from matching the keys of type 12.
        if (stopUntil != 0) {
            SharedPreferences.Editor editor = sp.edit().remove("stop_" + adType);
            for (String key : sp.getAll().keySet()) {
                if (key.startsWith("c_" + adType + "_")) {
                    editor.remove(key);
                }
            }
            editor.commit();
        }
        if (!apply(sp, limit, adType, 0, ACTION_EXPOSURE, limit.getTotalTimes(),
                strategy(limit.getFollowUpExecuteStrategyPlus(), limit.getFollowUpExecuteStrategy()), self, out, now)) {
            return false;
        }
        if (limit.getPlatformLimitDetails() != null) {
            for (PlatformLimitDetail p : limit.getPlatformLimitDetails()) {
                int source = source(p.getType());
                // Platform numbers outside 1..5 are skipped.
                if (source == 0) {
                    continue;
                }
                if (!apply(sp, limit, adType, source, ACTION_EXPOSURE, p.getExposureTimes(),
                        strategy(p.getExposureExecuteStrategyPlus(), p.getExposureExecuteStrategy()), self, out, now)
                        || !apply(sp, limit, adType, source, ACTION_REQUEST, p.getRequestTimes(),
                        strategy(p.getRequestExecuteStrategyPlus(), p.getRequestExecuteStrategy()), self, out, now)
                        || !apply(sp, limit, adType, source, ACTION_CLICK, p.getClickTimes(),
                        strategy(p.getClickExecuteStrategyPlus(), p.getClickExecuteStrategy()), self, out, now)
                        || !apply(sp, limit, adType, source, ACTION_REPEAT_CLICK, p.getReclickTimes(),
                        strategy(p.getReclickExecuteStrategyPlus(), p.getReclickExecuteStrategy()), self, out, now)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void recordAdAction(Context context, int adType, int adSourceId, int action) {
        recordAdAction(context, adType, adSourceId, action, 1);
    }

    /**
     * Counts one action of a source for the type. A repeat click keeps the highest click count one
     * ad reached (clickTimes); an exposure also counts toward the type total (source 0).
     */
    public static void recordAdAction(Context context, int adType, int adSourceId, int action, int clickTimes) {
        AdQuotaConfigBean config = config(context);
        if (config == null) {
            return;
        }
        long now = System.currentTimeMillis();
        SharedPreferences sp = counts(context, config, now);
        SharedPreferences.Editor editor = sp.edit();
        String key = key(adType, adSourceId, action);
        // Counting needs only a config, not a limit for this type.
        editor.putInt(key, action == ACTION_REPEAT_CLICK ? Math.max(sp.getInt(key, 0), clickTimes) : sp.getInt(key, 0) + 1);
        if (action == ACTION_EXPOSURE) {
            String total = key(adType, 0, action);
            editor.putInt(total, sp.getInt(total, 0) + 1);
        } else if (action == ACTION_REQUEST) {
            // The frequency strategy measures its interval from this time.
            editor.putLong("last_" + adType, now);
        }
        editor.apply();
    }

    /**
     * Whether clickTimes clicks on one ad reach the source's repeat-click limit for the type.
     */
    public static boolean isOverClickTimes(Context context, int adType, int adSourceId, int clickTimes) {
        AdQuotaLimitDetailBean limit = limit(config(context), adType);
        if (limit == null || limit.getPlatformLimitDetails() == null) {
            return false;
        }
        for (PlatformLimitDetail p : limit.getPlatformLimitDetails()) {
            if (source(p.getType()) == adSourceId && p.getReclickTimes() > 0 && clickTimes >= p.getReclickTimes()) {
                return true;
            }
        }
        return false;
    }

    private static boolean apply(SharedPreferences sp, AdQuotaLimitDetailBean limit, int adType, int source, int action,
                                 int times, String strategy, IAdFactory self, AdQuotaData out, long now) {
        // A non-positive limit means no limit.
        if (times <= 0 || sp.getInt(key(adType, source, action), 0) < times) {
            return true;
        }
        LogUtil.e("AdQuotaManager", "limit reached: type " + adType + ", source " + source + ", action " + action + ", strategy " + strategy);
        switch (strategy) {
            case AdQuotaLimitDetailBean.STRATEGY_SWITCH_AD_TYPE:
                if (limit.getBottomAdId() != 0) {
                    if (out != null) {
                        out.bottomAdId = limit.getBottomAdId();
                    }
                    return true;
                }
                break;
            case AdQuotaLimitDetailBean.STRATEGY_SWITCH_AD_PLATFORM:
                for (int s : PLATFORM_SOURCES) {
                    // With a null factory nothing is disabled, yet the request still passes.
                    if (self != null && (s == source || source == 0 && sp.getInt(key(adType, s, ACTION_EXPOSURE), 0) > 0)) {
                        self.setDisableAdSource(s);
                    }
                }
                return true;
            case AdQuotaLimitDetailBean.STRATEGY_FREQUENCY:
                // A type never requested has last time 0, so it passes. For example, stopTime 5
                // requires 300000 ms between requests, and stopTime 0 requires one minute.
                if (now - sp.getLong("last_" + adType, 0) >= Math.max(limit.getStopTime(), 1) * 60000L) {
                    return true;
                }
                break;
            default:
                // Strategy 1 and any unknown code end up here. Without stopTime the refusal lasts
                // until the period turns over.
                if (limit.getStopTime() > 0) {
                    sp.edit().putLong("stop_" + adType, now + limit.getStopTime() * 60000L).apply();
                }
        }
        intercept(adType, source, source == 0 ? 6 : action);
        return false;
    }

    /**
     * Refusals know only the quota type and source: a type-level row (boundedType 6) carries the
     * type as adPositionId, a platform row carries the source id as adId and the action as type.
     */
    private static void intercept(int adType, int source, int boundedType) {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session != null) {
            session.getAdInterceptBeanDao().insert(new AdInterceptBean(null, adType, source, boundedType,
                    AnalysisUtils.day(System.currentTimeMillis())));
        }
    }

    private static SharedPreferences counts(Context context, AdQuotaConfigBean config, long now) {
        SharedPreferences sp = context.getSharedPreferences("yoyo_ad_quota", Context.MODE_PRIVATE);
        // Periods are aligned to the epoch, not to first use. For example, resetInterval 30 gives
        // buckets of 1800000 ms, so now = 3600000 falls in period "2".
        String period = config.getResetInterval() > 0 ? "" + now / (config.getResetInterval() * 60000L) : AnalysisUtils.day(now);
        if (!period.equals(sp.getString("period", null))) {
            // Editor.clear runs before the puts of the same edit, so the new period survives. Stop
            // times and last-request times are cleared as well.
            sp.edit().clear().putString("period", period).commit();
        }
        return sp;
    }

    private static AdQuotaConfigBean config(Context context) {
        try {
            String json = context == null ? null : (String) SPUtils.get(context, KEY_CONFIG, "");
            return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AdQuotaConfigBean.class);
        } catch (Exception e) {
            // Unreadable JSON acts like no config: every request is allowed and nothing is
            // counted.
            return null;
        }
    }

    private static AdQuotaLimitDetailBean limit(AdQuotaConfigBean config, int adType) {
        if (config != null && config.getAdLimitDetails() != null) {
            for (AdQuotaLimitDetailBean limit : config.getAdLimitDetails()) {
                // The first entry for the type wins, and later duplicates are ignored.
                if (limit != null && limit.getAdType() == adType) {
                    return limit;
                }
            }
        }
        return null;
    }

    private static int source(int platform) {
        // For example, platform 2 maps to TENCENT, while 0 or 6 map to 0.
        return platform >= 1 && platform <= PLATFORM_SOURCES.length ? PLATFORM_SOURCES[platform - 1] : 0;
    }

    private static String strategy(String plus, int code) {
        // A non-empty string code overrides the numeric one. The result is never null, which the
        // string switch in apply requires.
        return TextUtils.isEmpty(plus) ? String.valueOf(code) : plus;
    }

    private static String key(int adType, int source, int action) {
        // For example, type 3 with source 0 gives "c_3_0_" followed by the action. Source 0 holds
        // the type total.
        return "c_" + adType + "_" + source + "_" + action;
    }
}
