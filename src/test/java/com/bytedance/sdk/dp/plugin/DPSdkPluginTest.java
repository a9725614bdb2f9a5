package com.bytedance.sdk.dp.plugin;

import com.bytedance.sdk.dp.DPSdk;
import com.renriren.king.AppTest;
import com.vallaria.ad.main.YoYoAdManager;

import org.junit.Test;

public class DPSdkPluginTest extends AppTest {

    /**
     * The ad library's start (TouTiao ready, its content settings shipped) hands the DP SDK on to
     * the plugin host: the content plugin loads and its SDK starts.
     */
    @Test
    public void adStartLoadsThePluginAndStartsTheContentSdk() {
        YoYoAdManager.init(app(), "idiom", false, null, "");
        // The check is DPSdk.isInitSuccess, polled by runUntil with the limit 2000.
        runUntil(2000, DPSdk::isInitSuccess);
    }
}
