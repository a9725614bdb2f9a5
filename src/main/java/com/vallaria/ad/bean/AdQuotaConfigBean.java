/*
 * Carries one ad-quota configuration as mutable bean state: global switches and a reset interval,
 * account-level request, exposure and click counts with String follow-up strategies, fallback ad
 * fields, per-ad-type total and per-platform counts, and a list of AdQuotaLimitDetailBean rules.
 * Every field is set and read only through its paired setter and getter, with no validation or
 * derived values, so unset numbers stay 0, flags false and references null. The class is
 * Serializable and its list elements are too, so a populated instance can be written out whole
 * with Java serialization, provided the list implementation is serializable as well.
 */
package com.vallaria.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No equals or hashCode is declared, so two instances holding the same values are unequal under
 * equals, which falls back to identity.
 */
public class AdQuotaConfigBean implements Serializable {
    private int id;
    //复位间隔
    private int resetInterval;
    //是否开启应用黑名单
    private boolean openAppBlacklist;
    //是否屏蔽开发者
    private boolean blockDeveloper;
    //是否屏蔽连接电脑的开发者
    private boolean blockDeveloperConnectComputer;
    /**
     * Per-ad-type rule list; the setter stores the caller's list reference and the getter hands
     * that same reference back, so edits made through either side show up in this bean.
     */
    private List<AdQuotaLimitDetailBean> adLimitDetails;

    /**
     * Account-level thresholds, each paired with the String strategy field that follows it; the
     * halves are independent fields, so setting a count never changes its strategy, and an unset
     * strategy stays null.
     */
    private int requestTimes;
    private String requestFollowUpExecuteStrategy;
    private int exposureTimes;
    private String exposureFollowUpExecuteStrategy;
    private int clickTimes;
    private String clickFollowUpExecuteStrategy;
    /**
     * Fallback-ad fields that share names with those in AdQuotaLimitDetailBean; nothing here
     * copies values between the two classes.
     */
    private int bottomAdType;
    private int bottomAdId;
    /**
     * Like the other ints, reads 0 until setStopTime is called; this class fixes no unit for it.
     */
    private int stopTime;

    /**
     * Prints only id, resetInterval, the three switches and adLimitDetails; the count, strategy,
     * fallback, stopTime and per-platform fields never appear in log output, so read them through
     * the getters when debugging. A null list prints as null, and a standard non-null list prints
     * through each AdQuotaLimitDetailBean.toString, giving Chinese labels for ad types and
     * strategies.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", resetInterval=" + resetInterval +
                ", openAppBlacklist=" + openAppBlacklist +
                ", blockDeveloper=" + blockDeveloper +
                ", blockDeveloperConnectComputer=" + blockDeveloperConnectComputer +
                ", adLimitDetails=" + adLimitDetails +
                '}';
    }

    public List<AdQuotaLimitDetailBean> getAdLimitDetails() {
        return adLimitDetails;
    }

    public void setAdLimitDetails(List<AdQuotaLimitDetailBean> adLimitDetails) {
        this.adLimitDetails = adLimitDetails;
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public void setRequestTimes(int requestTimes) {
        this.requestTimes = requestTimes;
    }

    public String getRequestFollowUpExecuteStrategy() {
        return requestFollowUpExecuteStrategy;
    }

    public void setRequestFollowUpExecuteStrategy(String requestFollowUpExecuteStrategy) {
        this.requestFollowUpExecuteStrategy = requestFollowUpExecuteStrategy;
    }

    public int getExposureTimes() {
        return exposureTimes;
    }

    public void setExposureTimes(int exposureTimes) {
        this.exposureTimes = exposureTimes;
    }

    public String getExposureFollowUpExecuteStrategy() {
        return exposureFollowUpExecuteStrategy;
    }

    public void setExposureFollowUpExecuteStrategy(String exposureFollowUpExecuteStrategy) {
        this.exposureFollowUpExecuteStrategy = exposureFollowUpExecuteStrategy;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public String getClickFollowUpExecuteStrategy() {
        return clickFollowUpExecuteStrategy;
    }

    public void setClickFollowUpExecuteStrategy(String clickFollowUpExecuteStrategy) {
        this.clickFollowUpExecuteStrategy = clickFollowUpExecuteStrategy;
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
    /**
     * Per-ad-type quotas come in triples of a total and two per-platform counts; nothing enforces
     * that the platform counts fit the total, so openScreenTotalTimes 10 with
     * openScreenPangleTimes 6 and openScreenGdtTimes 6 (sum 12) is stored as given.
     */
    private int openScreenTotalTimes;//开屏总次数
    private int openScreenPangleTimes;//开屏穿山甲次数
    private int openScreenGdtTimes;//开屏广点通次数
    private int nativeTotalTimes;//原生总次数
    private int nativePangleTimes;//原生穿山甲次数
    private int nativeGdtTimes;//原生广点通次数
    private int interstitialTotalTimes;//插屏总次数
    private int interstitialPangleTimes;//插屏穿山甲次数
    private int interstitialGdtTimes;//插屏广点通次数
    private int newInterstitialTotalTimes;//新插屏总次数
    private int newInterstitialPangleTimes;//新插屏穿山甲次数
    private int newInterstitialGdtTimes;//新插屏广点通次数
    private int motivationVideoTotalTimes;//激励视频总次数
    /**
     * The field, its getter and its setter all use this exact spelling; renaming one without the
     * others breaks the get/set property pairing.
     */
    private int motivationVideolPangleTimes;//激励视频穿山甲次数
    private int motivationVideoGdtTimes;//激励视频广点通次数
    /**
     * Defaults to false until setPutCardEffective(true) is called.
     */
    private boolean putCardEffective;//放置卡片是否生效

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpenScreenTotalTimes() {
        return openScreenTotalTimes;
    }

    public void setOpenScreenTotalTimes(int openScreenTotalTimes) {
        this.openScreenTotalTimes = openScreenTotalTimes;
    }

    public int getOpenScreenPangleTimes() {
        return openScreenPangleTimes;
    }

    public void setOpenScreenPangleTimes(int openScreenPangleTimes) {
        this.openScreenPangleTimes = openScreenPangleTimes;
    }

    public int getOpenScreenGdtTimes() {
        return openScreenGdtTimes;
    }

    public void setOpenScreenGdtTimes(int openScreenGdtTimes) {
        this.openScreenGdtTimes = openScreenGdtTimes;
    }

    public int getNativeTotalTimes() {
        return nativeTotalTimes;
    }

    public void setNativeTotalTimes(int nativeTotalTimes) {
        this.nativeTotalTimes = nativeTotalTimes;
    }

    public int getNativePangleTimes() {
        return nativePangleTimes;
    }

    public void setNativePangleTimes(int nativePangleTimes) {
        this.nativePangleTimes = nativePangleTimes;
    }

    public int getNativeGdtTimes() {
        return nativeGdtTimes;
    }

    public void setNativeGdtTimes(int nativeGdtTimes) {
        this.nativeGdtTimes = nativeGdtTimes;
    }

    public int getInterstitialTotalTimes() {
        return interstitialTotalTimes;
    }

    public void setInterstitialTotalTimes(int interstitialTotalTimes) {
        this.interstitialTotalTimes = interstitialTotalTimes;
    }

    public int getInterstitialPangleTimes() {
        return interstitialPangleTimes;
    }

    public void setInterstitialPangleTimes(int interstitialPangleTimes) {
        this.interstitialPangleTimes = interstitialPangleTimes;
    }

    public int getInterstitialGdtTimes() {
        return interstitialGdtTimes;
    }

    public void setInterstitialGdtTimes(int interstitialGdtTimes) {
        this.interstitialGdtTimes = interstitialGdtTimes;
    }

    public int getNewInterstitialTotalTimes() {
        return newInterstitialTotalTimes;
    }

    public void setNewInterstitialTotalTimes(int newInterstitialTotalTimes) {
        this.newInterstitialTotalTimes = newInterstitialTotalTimes;
    }

    public int getNewInterstitialPangleTimes() {
        return newInterstitialPangleTimes;
    }

    public void setNewInterstitialPangleTimes(int newInterstitialPangleTimes) {
        this.newInterstitialPangleTimes = newInterstitialPangleTimes;
    }

    public int getNewInterstitialGdtTimes() {
        return newInterstitialGdtTimes;
    }

    public void setNewInterstitialGdtTimes(int newInterstitialGdtTimes) {
        this.newInterstitialGdtTimes = newInterstitialGdtTimes;
    }

    public int getMotivationVideoTotalTimes() {
        return motivationVideoTotalTimes;
    }

    public void setMotivationVideoTotalTimes(int motivationVideoTotalTimes) {
        this.motivationVideoTotalTimes = motivationVideoTotalTimes;
    }

    public int getMotivationVideolPangleTimes() {
        return motivationVideolPangleTimes;
    }

    public void setMotivationVideolPangleTimes(int motivationVideolPangleTimes) {
        this.motivationVideolPangleTimes = motivationVideolPangleTimes;
    }

    public int getMotivationVideoGdtTimes() {
        return motivationVideoGdtTimes;
    }

    public void setMotivationVideoGdtTimes(int motivationVideoGdtTimes) {
        this.motivationVideoGdtTimes = motivationVideoGdtTimes;
    }

    /**
     * Stored as given: zero or negative values are accepted, and this class sets no unit for it.
     */
    public int getResetInterval() {
        return resetInterval;
    }

    public void setResetInterval(int resetInterval) {
        this.resetInterval = resetInterval;
    }

    /**
     * The three switch getters use the is- prefix of boolean bean properties; each returns false
     * on a fresh instance.
     */
    public boolean isOpenAppBlacklist() {
        return openAppBlacklist;
    }

    public void setOpenAppBlacklist(boolean openAppBlacklist) {
        this.openAppBlacklist = openAppBlacklist;
    }

    public boolean isBlockDeveloper() {
        return blockDeveloper;
    }

    public void setBlockDeveloper(boolean blockDeveloper) {
        this.blockDeveloper = blockDeveloper;
    }

    public boolean isBlockDeveloperConnectComputer() {
        return blockDeveloperConnectComputer;
    }

    public void setBlockDeveloperConnectComputer(boolean blockDeveloperConnectComputer) {
        this.blockDeveloperConnectComputer = blockDeveloperConnectComputer;
    }

    public boolean isPutCardEffective() {
        return putCardEffective;
    }

    public void setPutCardEffective(boolean putCardEffective) {
        this.putCardEffective = putCardEffective;
    }
}
