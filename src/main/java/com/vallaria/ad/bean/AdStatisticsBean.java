package com.vallaria.ad.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One ad event waiting for upload: the position, the configured ad id (or a negative code), the event
 * type, its day ("yyyy-MM-dd") and its time in ms.
 */
@Entity
public class AdStatisticsBean {
    @Id(autoincrement = true)
    private Long id;
    private int position;
    private long adId;
    private int type;
    private String boundedTime;
    private long time;

    @Generated
    public AdStatisticsBean(Long id, int position, long adId, int type, String boundedTime, long time) {
        this.id = id;
        this.position = position;
        this.adId = adId;
        this.type = type;
        this.boundedTime = boundedTime;
        this.time = time;
    }

    @Generated
    public AdStatisticsBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBoundedTime() {
        return boundedTime;
    }

    public void setBoundedTime(String boundedTime) {
        this.boundedTime = boundedTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
