/*
 * Describes one ad-type quota rule and its per-platform thresholds, and supplies the code tables
 * and label lookups used to print them. Integer constants name ad types, platforms and actions,
 * and String constants name follow-up strategies; the static getChinese* methods turn a code into
 * a Chinese label, falling back to the raw value when the code is unknown. Both toString methods
 * route their fields through these lookups, so log output shows labels instead of codes. The
 * nested PlatformLimitDetail holds one platform's exposure, request, click and repeat-click
 * limits, each with an int and a String strategy.
 */
package com.vallaria.ad.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and its nested PlatformLimitDetail is too, so a rule and its platform list can be
 * serialized along with the AdQuotaConfigBean that lists it, as long as the list implementation
 * allows it.
 */
public class AdQuotaLimitDetailBean implements Serializable {
    /**
     * Strategy codes are Strings, compared with TextUtils.equals in getChineseStrategy; only the
     * first three have labels there, so STRATEGY_FREQUENCY comes back as its raw text.
     */
    public static final String STRATEGY_STOP = "1";//停止广告请求
    public static final String STRATEGY_SWITCH_AD_TYPE = "2";//切换打底广告
    public static final String STRATEGY_SWITCH_AD_PLATFORM = "3";//切换广告平台
    public static final String STRATEGY_FREQUENCY = "61";//请求频率

    /**
     * Action codes read only by getChineseAdAction; each of 1 through 4 maps to a label.
     */
    public final static int ACTION_EXPOSURE = 1;
    public final static int ACTION_REQUEST = 2;
    public final static int ACTION_CLICK = 3;
    public final static int ACTION_REPEAT_CLICK = 4;

    /**
     * Platform codes read by getChineseAdPlatform; 1 and 2 are the values listed for
     * PlatformLimitDetail.type.
     */
    public final static int AD_PLATFORM_TOUTIAO = 1;
    public final static int AD_PLATFORM_GDT = 2;
    public final static int AD_PLATFORM_BAIDU = 3;
    public final static int AD_PLATFORM_KS = 4;
    public final static int AD_PLATFORM_GRO_MORE = 5;

    /**
     * Ad type codes 1 through 6, in the same order as the comment on adType; AD_TYPE_SPOT2 is the
     * one labelled as the new interstitial.
     */
    public final static int AD_TYPE_SPLASH = 1;
    public final static int AD_TYPE_NATIVE = 2;
    public final static int AD_TYPE_SPOT = 3;
    public final static int AD_TYPE_SPOT2 = 4;
    public final static int AD_TYPE_BANNER = 5;
    public final static int AD_TYPE_REWARD_VIDEO = 6;


    //广告类型  1.开屏，2.原生，3.插屏，4.新插屏，5.banner，6.激励视频
    private int adType;
    //总次数
    private int totalTimes;
    //超过阈值后续执行策略 1:停止广告请求，2：切换打底广告，3：切换广告平台，61：请求频率
    private int followUpExecuteStrategy;
    /**
     * String form of the follow-up strategy, matched against the STRATEGY_* codes; toString labels
     * this field rather than the int followUpExecuteStrategy, so the int never shows in log
     * output.
     */
    private String followUpExecuteStrategyPlus;
    //打底广告类型
    private int bottomAdType;
    //打底广告id
    private int bottomAdId;
    /**
     * Stored and printed as given; no method here reads it for timing.
     */
    private int stopTime;
    //各平台阈值
    private List<PlatformLimitDetail> platformLimitDetails;

    /**
     * Checks each known ad type in turn and returns on the first match; any other code, such as 7
     * or -1, falls through to its decimal text, "7" or "-1", so the method never returns null.
     */
    public static String getChineseAdType(int adType) {
        if (adType == AD_TYPE_SPLASH) {
            return "开屏";
        }
        if (adType == AD_TYPE_NATIVE) {
            return "原生";

        }
        if (adType == AD_TYPE_SPOT) {
            return "插屏";
        }

        if (adType == AD_TYPE_SPOT2) {
            return "新插屏";
        }
        if (adType == AD_TYPE_BANNER) {
            return "Banner";
        }
        if (adType == AD_TYPE_REWARD_VIDEO) {
            return "激励视频";
        }

        return "" + adType;

    }

    /**
     * Same lookup pattern as getChineseAdType: codes 1 to 4 get Chinese labels, 5 returns the
     * Latin text GRO_MORE, and any other code returns its decimal text.
     */
    public static String getChineseAdPlatform(int adPlatform) {
        if (adPlatform == AD_PLATFORM_TOUTIAO) {
            return "穿山甲";
        }
        if (adPlatform == AD_PLATFORM_GDT) {
            return "广点通";

        }
        if (adPlatform == AD_PLATFORM_BAIDU) {
            return "百度";
        }

        if (adPlatform == AD_PLATFORM_KS) {
            return "快手";
        }
        if (adPlatform == AD_PLATFORM_GRO_MORE) {
            return "GRO_MORE";
        }

        return "" + adPlatform;

    }

    /**
     * Maps action codes 1 to 4 to labels; an unknown code such as 0 returns "0".
     */
    public static String getChineseAdAction(int adAction) {
        if (adAction == ACTION_EXPOSURE) {
            return "曝光";
        }
        if (adAction == ACTION_REQUEST) {
            return "请求";

        }
        if (adAction == ACTION_CLICK) {
            return "点击";
        }
        if (adAction == ACTION_REPEAT_CLICK) {
            return "重复点击";
        }

        return "" + adAction;

    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal, so a null strategy
     * matches none of the constants and falls through; the fallback then builds the text "null"
     * from the null reference, and "61" comes back as "61" because frequency has no label here.
     */
    public static String getChineseStrategy(String strategy) {
        if (TextUtils.equals(strategy, AdQuotaLimitDetailBean.STRATEGY_STOP)) {
            return "停止广告请求";

        }
        if (TextUtils.equals(strategy, AdQuotaLimitDetailBean.STRATEGY_SWITCH_AD_TYPE)) {
            return "切换打底广告";

        }
        if (TextUtils.equals(strategy, AdQuotaLimitDetailBean.STRATEGY_SWITCH_AD_PLATFORM)) {
            return "切换广告平台";
        }
        return "" + strategy;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getFollowUpExecuteStrategy() {
        return followUpExecuteStrategy;
    }

    public void setFollowUpExecuteStrategy(int followUpExecuteStrategy) {
        this.followUpExecuteStrategy = followUpExecuteStrategy;
    }

    public String getFollowUpExecuteStrategyPlus() {
        return followUpExecuteStrategyPlus;
    }

    public void setFollowUpExecuteStrategyPlus(String followUpExecuteStrategyPlus) {
        this.followUpExecuteStrategyPlus = followUpExecuteStrategyPlus;
    }

    public int getBottomAdType() {
        return bottomAdType;
    }

    public void setBottomAdType(int bottomAdType) {
        this.bottomAdType = bottomAdType;
    }

    public int getBottomAdId() {
        return bottomAdId;
    }

    public void setBottomAdId(int bottomAdId) {
        this.bottomAdId = bottomAdId;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public List<PlatformLimitDetail> getPlatformLimitDetails() {
        return platformLimitDetails;
    }

    public void setPlatformLimitDetails(List<PlatformLimitDetail> platformLimitDetails) {
        this.platformLimitDetails = platformLimitDetails;
    }

    /**
     * Labels adType and the String strategy through the static lookups, but prints bottomAdType as
     * a raw number and the platform list through each PlatformLimitDetail.toString.
     */
    @Override
    public String toString() {
        return "{" +
                "adType=" + getChineseAdType(adType) +
                ", totalTimes=" + totalTimes +
                ", followUpExecuteStrategy=" + getChineseStrategy(followUpExecuteStrategyPlus) +
                ", bottomAdType=" + bottomAdType +
                ", bottomAdId=" + bottomAdId +
                ", stopTime=" + stopTime +
                ", platformLimitDetails=" + platformLimitDetails +
                '}';
    }

    /**
     * One platform's thresholds for exposure, request, click and repeat click. Each limit has a
     * count plus an int strategy and a String strategy; the two strategy fields are independent,
     * and no code here keeps them in step.
     */
    public static class PlatformLimitDetail implements Serializable {
        //1穿山甲，2广点通
        private int type;
        //应展示次数
        private int exposureTimes;
        //应展示次数超过阈值后续执行策略
        private int exposureExecuteStrategy;
        //应展示次数超过阈值后续执行策略 1：停止广告栏位的广告请求，2：切换打底广告，3：切换广告平台
        private String exposureExecuteStrategyPlus;
        //请求次数
        private int requestTimes;
        //请求次数超过阈值后续执行策略
        private int requestExecuteStrategy;
        //请求次数超过阈值后续执行策略 1：停止广告栏位的广告请求，2：切换打底广告，3：切换广告平台
        private String requestExecuteStrategyPlus;
        //同平台多次点击次数
        private int clickTimes;
        //同平台多次点击次数超过阈值后续执行策略
        private int clickExecuteStrategy;
        //同平台多次点击次数超过阈值后续执行策略 1：停止广告栏位的广告请求，2：切换打底广告，3：切换广告平台
        private String clickExecuteStrategyPlus;
        //重复点击次数
        private int reclickTimes;
        //重复点击次数超过阈值后续执行策略
        private int reclickExecuteStrategy;
        //重复点击次数超过阈值后续执行策略 1：停止广告栏位的广告请求，2：切换打底广告，3：切换广告平台
        private String reclickExecuteStrategyPlus;

        /**
         * Prints the platform label and each count with its labelled String strategy; the int
         * strategy fields never appear, so a detail filled only through the int setters shows
         * "null" for every strategy.
         */
        @Override
        public String toString() {
            return "{" +
                    "type=" + getChineseAdPlatform(type) +
                    ", exposureTimes=" + exposureTimes +
                    ", exposureExecuteStrategyPlus=" + getChineseStrategy(exposureExecuteStrategyPlus) +
                    ", requestTimes=" + requestTimes +
                    ", requestExecuteStrategyPlus=" + getChineseStrategy(requestExecuteStrategyPlus) +
                    ", clickTimes=" + clickTimes +
                    ", clickExecuteStrategyPlus=" + getChineseStrategy(clickExecuteStrategyPlus) +
                    ", reclickTimes=" + reclickTimes +
                    ", reclickExecuteStrategyPlus=" + getChineseStrategy(reclickExecuteStrategyPlus) +
                    '}';
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getExposureTimes() {
            return exposureTimes;
        }

        public void setExposureTimes(int exposureTimes) {
            this.exposureTimes = exposureTimes;
        }

        public int getExposureExecuteStrategy() {
            return exposureExecuteStrategy;
        }

        public void setExposureExecuteStrategy(int exposureExecuteStrategy) {
            this.exposureExecuteStrategy = exposureExecuteStrategy;
        }

        public int getRequestTimes() {
            return requestTimes;
        }

        public void setRequestTimes(int requestTimes) {
            this.requestTimes = requestTimes;
        }

        public int getRequestExecuteStrategy() {
            return requestExecuteStrategy;
        }

        public void setRequestExecuteStrategy(int requestExecuteStrategy) {
            this.requestExecuteStrategy = requestExecuteStrategy;
        }

        public int getClickTimes() {
            return clickTimes;
        }

        public void setClickTimes(int clickTimes) {
            this.clickTimes = clickTimes;
        }

        public int getClickExecuteStrategy() {
            return clickExecuteStrategy;
        }

        public void setClickExecuteStrategy(int clickExecuteStrategy) {
            this.clickExecuteStrategy = clickExecuteStrategy;
        }

        public int getReclickTimes() {
            return reclickTimes;
        }

        public void setReclickTimes(int reclickTimes) {
            this.reclickTimes = reclickTimes;
        }

        public int getReclickExecuteStrategy() {
            return reclickExecuteStrategy;
        }

        public void setReclickExecuteStrategy(int reclickExecuteStrategy) {
            this.reclickExecuteStrategy = reclickExecuteStrategy;
        }

        /**
         * Each *Plus value is what toString renders through getChineseStrategy, so these setters
         * decide what the strategy columns show in logs.
         */
        public String getExposureExecuteStrategyPlus() {
            return exposureExecuteStrategyPlus;
        }

        public void setExposureExecuteStrategyPlus(String exposureExecuteStrategyPlus) {
            this.exposureExecuteStrategyPlus = exposureExecuteStrategyPlus;
        }

        public String getRequestExecuteStrategyPlus() {
            return requestExecuteStrategyPlus;
        }

        public void setRequestExecuteStrategyPlus(String requestExecuteStrategyPlus) {
            this.requestExecuteStrategyPlus = requestExecuteStrategyPlus;
        }

        public String getClickExecuteStrategyPlus() {
            return clickExecuteStrategyPlus;
        }

        public void setClickExecuteStrategyPlus(String clickExecuteStrategyPlus) {
            this.clickExecuteStrategyPlus = clickExecuteStrategyPlus;
        }

        public String getReclickExecuteStrategyPlus() {
            return reclickExecuteStrategyPlus;
        }

        public void setReclickExecuteStrategyPlus(String reclickExecuteStrategyPlus) {
            this.reclickExecuteStrategyPlus = reclickExecuteStrategyPlus;
        }
    }


}
