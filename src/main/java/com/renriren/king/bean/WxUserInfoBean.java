/*
 * Holds the WeChat user as parsed from the user-info answer; it is Serializable so it can be
 * passed to SettingActivity as an extra.
 */
package com.renriren.king.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The WeChat user, as WeChat's user info answer gives it.
 */
public class WxUserInfoBean implements Serializable {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * Only openid and nickname go into the string, so the other profile fields stay out of logs.
     */
    @Override
    public String toString() {
        return "WxUserInfoBean{openid=" + openid + ", nickname=" + nickname + "}";
    }
}
