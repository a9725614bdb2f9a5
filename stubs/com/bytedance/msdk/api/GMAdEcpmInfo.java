// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): the network, slot and price of the ad served.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String platformName;
    private final String ritId;
    private final String preEcpm;
    private final int biddingType;

    public GMAdEcpmInfo(String platformName, String ritId, String preEcpm, int biddingType) {
        this.platformName = platformName;
        this.ritId = ritId;
        this.preEcpm = preEcpm;
        this.biddingType = biddingType;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkPlatformName() {
        return platformName;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public int getReqBiddingType() {
        return biddingType;
    }

    @Override
    public String toString() {
        return platformName + "/" + ritId + " ecpm " + preEcpm + " bidding " + biddingType;
    }
}
