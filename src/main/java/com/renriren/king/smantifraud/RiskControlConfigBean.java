/*
 * Serializable settings for the risk-control requests. It holds the minimum spacing for the
 * info-collection call, the interval between risk-level queries, a third call interval and a list
 * of risk levels. Values are plain getters and setters with no checks, so zero or negative
 * intervals are stored as given.
 */
package com.renriren.king.smantifraud;

import java.io.Serializable;
import java.util.List;

public class RiskControlConfigBean implements Serializable {
    private long riskControlInitInterval;//风控SDK“SDK信息收集”接口最小间隔时间，单位ms
    private long riskControlRequestInterval;//风控SDK“查询风险等级”，调用间隔时间，单位ms
    private long riskControlCallInterval;
    /**
     * Left null when not set; callers must handle a missing list.
     */
    private List<Integer> riskLevels;

    public long getRiskControlInitInterval() {
        return riskControlInitInterval;
    }

    public void setRiskControlInitInterval(long riskControlInitInterval) {
        this.riskControlInitInterval = riskControlInitInterval;
    }

    public long getRiskControlRequestInterval() {
        return riskControlRequestInterval;
    }

    public void setRiskControlRequestInterval(long riskControlRequestInterval) {
        this.riskControlRequestInterval = riskControlRequestInterval;
    }

    public List<Integer> getRiskLevels() {
        return riskLevels;
    }

    public void setRiskLevels(List<Integer> riskLevels) {
        this.riskLevels = riskLevels;
    }

    public long getRiskControlCallInterval() {
        return riskControlCallInterval;
    }

    public void setRiskControlCallInterval(long riskControlCallInterval) {
        this.riskControlCallInterval = riskControlCallInterval;
    }
}
