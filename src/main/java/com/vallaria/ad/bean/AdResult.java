/*
 * Holds one source's answer to a request. It is created with the source id, the configured ad id
 * and the position, then filled later with native ads, a ready banner or a reward video.
 * EmptyAdFactory.setConfig reads the position and ad id of the entry in the request's shared map
 * to key its statistics.
 */
package com.vallaria.ad.bean;

import com.vallaria.ad.confusion.YYBannerAd;
import com.vallaria.ad.confusion.YYRewardVideoAd;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * What one source of a request brought back: its ads, or its ready banner / reward video, kept
 * until the request picks a result.
 */
public class AdResult {
    private final int adSourceId;
    private final long adId;
    private final int position;
    private List<YoYoAd> list;
    private YYBannerAd yyBannerAd;
    /**
     * This is kept apart from list because a reward video is a single ready object, not a list of
     * ads.
     */
    private YYRewardVideoAd yyRewardVideoAd;

    public AdResult(int adSourceId, long adId, int position, List<YoYoAd> list) {
        this.adSourceId = adSourceId;
        this.adId = adId;
        this.position = position;
        this.list = list;
    }

    public long getAdId() {
        return adId;
    }

    public int getPosition() {
        return position;
    }

    public List<YoYoAd> getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public void setYYBannerAd(YYBannerAd yyBannerAd) {
        this.yyBannerAd = yyBannerAd;
    }

    public YYRewardVideoAd getYYRewardVideoAd() {
        return yyRewardVideoAd;
    }

    public void setYYRewardVideoAd(YYRewardVideoAd yyRewardVideoAd) {
        this.yyRewardVideoAd = yyRewardVideoAd;
    }
}
