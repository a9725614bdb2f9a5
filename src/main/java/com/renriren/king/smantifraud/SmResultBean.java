/*
 * Serializable result of the risk event request, holding device and event identifiers, the risk
 * level as text, a system time and a flag for cached data. The string constants list five level
 * names. The int constants give codes 1 to 5 for the same names in the same order, with 0 for
 * unknown.
 */
package com.renriren.king.smantifraud;

import java.io.Serializable;

public class SmResultBean implements Serializable {

    public static final String PASS = "PASS";
    public static final String REVIEW = "REVIEW";
    public static final String REJECT = "REJECT";
    public static final String VERIFY = "VERIFY";
    public static final String NONE = "NONE";
    //未知 (不能去请求风控)
    public final static int INT_UNKNOWN = 0;
    //通过
    public final static int INT_PASS = 1;
    //可疑
    public final static int INT_REVIEW = 2;
    //拒绝 (点击去认证按钮，不跳转)
    public final static int INT_REJECT = 3;
    //强制认证 (点击去认证按钮去跳转)
    public final static int INT_VERIFY = 4;
    //无风险
    public final static int INT_NONE = 5;
    private String deviceId;
    private String eventId;
    /**
     * Kept as text, not as an INT_ code; matching it against the string constants is up to
     * callers.
     */
    private String riskLevel;
    private long systemTime;
    private boolean cacheData;//是否为缓存数据

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isCacheData() {
        return cacheData;
    }

    public void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }
}
