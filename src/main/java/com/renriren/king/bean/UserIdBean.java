/*
 * A Serializable pair of player ids, passed between screens as an Intent extra; SettingActivity
 * shows the display id.
 */
package com.renriren.king.bean;

import java.io.Serializable;

/**
 * The player's ids in the game.
 */
public class UserIdBean implements Serializable {
    /**
     * A boxed Long, so an id missing from the source stays null instead of 0.
     */
    private Long userId;
    private Long displayUserId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getDisplayUserId() {
        return displayUserId;
    }

    public void setDisplayUserId(Long displayUserId) {
        this.displayUserId = displayUserId;
    }
}
