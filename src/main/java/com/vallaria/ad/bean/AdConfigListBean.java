package com.vallaria.ad.bean;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One configured source of an ad position, as the backend sends it (the place id is "adCode" there).
 * startTime and endTime are HHMM (0..2359); equal values mean all day.
 */
@Entity
public class AdConfigListBean {
    @Id
    private long adId;
    @SerializedName("adCode")
    private String adPlaceId;
    private int adPositionConfigId;
    private int adSourceId;
    private int startTime;
    private int endTime;
    private int positionType;
    private int sort;
    private int weight;
    private int weightId;

    @Generated
    public AdConfigListBean(long adId, String adPlaceId, int adPositionConfigId, int adSourceId, int startTime,
                            int endTime, int positionType, int sort, int weight, int weightId) {
        this.adId = adId;
        this.adPlaceId = adPlaceId;
        this.adPositionConfigId = adPositionConfigId;
        this.adSourceId = adSourceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.positionType = positionType;
        this.sort = sort;
        this.weight = weight;
        this.weightId = weightId;
    }

    @Generated
    public AdConfigListBean() {
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public int getAdPositionConfigId() {
        return adPositionConfigId;
    }

    public void setAdPositionConfigId(int adPositionConfigId) {
        this.adPositionConfigId = adPositionConfigId;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeightId() {
        return weightId;
    }

    public void setWeightId(int weightId) {
        this.weightId = weightId;
    }

    @Override
    public String toString() {
        return "{adId=" + adId + ", adPlaceId=" + adPlaceId + ", adPositionConfigId=" + adPositionConfigId
                + ", adSourceId=" + adSourceId + ", startTime=" + startTime + ", endTime=" + endTime
                + ", positionType=" + positionType + ", sort=" + sort + ", weight=" + weight + ", weightId=" + weightId + "}";
    }
}
