package com.vallaria.ad.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One request the quota refused, reported in the bounded report. boundedType 6 counts against
 * adPositionId, any other type against adId; boundedTime is the day, "yyyy-MM-dd".
 */
@Entity
public class AdInterceptBean {
    @Id(autoincrement = true)
    private Long id;
    private int adPositionId;
    private long adId;
    private int boundedType;
    private String boundedTime;

    @Generated
    public AdInterceptBean(Long id, int adPositionId, long adId, int boundedType, String boundedTime) {
        this.id = id;
        this.adPositionId = adPositionId;
        this.adId = adId;
        this.boundedType = boundedType;
        this.boundedTime = boundedTime;
    }

    @Generated
    public AdInterceptBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(int adPositionId) {
        this.adPositionId = adPositionId;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public int getBoundedType() {
        return boundedType;
    }

    public void setBoundedType(int boundedType) {
        this.boundedType = boundedType;
    }

    public String getBoundedTime() {
        return boundedTime;
    }

    public void setBoundedTime(String boundedTime) {
        this.boundedTime = boundedTime;
    }
}
