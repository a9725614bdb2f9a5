package com.renriren.king.bean;

/**
 * What the game tells the app about itself (updateGameInfo), and the last app event recorded.
 */
public class GameInfoBean {
    // the red packet the app may offer outside the game, and the least time between two, in ms
    private RedPacketConfigBean redPacket;
    private long rewardInterval;
    private String lastEvent;
    private long lastEventTime;

    public RedPacketConfigBean getRedPacket() {
        return redPacket;
    }

    public long getRewardInterval() {
        return rewardInterval;
    }

    /**
     * Setting an event also stamps it with the current device time in ms.
     */
    public void setLastEvent(String lastEvent) {
        this.lastEvent = lastEvent;
        this.lastEventTime = System.currentTimeMillis();
    }
}
