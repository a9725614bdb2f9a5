package com.vallaria.ad.baidu;

/**
 * Baidu's content (CPU) ads: the Baidu app id they run under, set when the Baidu SDK starts.
 */
public class BaiduNativeCPUAd {

    /**
     * Static, and null until the Baidu SDK start sets it.
     */
    public static String APP_ID;
}
