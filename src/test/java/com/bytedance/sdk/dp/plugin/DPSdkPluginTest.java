package com.bytedance.sdk.dp.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.renriren.king.AppTest;
import com.vallaria.ad.main.YoYoAdManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DPSdkPluginTest extends AppTest {

    /**
     * The ad library's start (TouTiao ready, its content settings shipped) hands the DP SDK on to
     * the plugin host: the content plugin loads and its SDK starts; a later init answers at once.
     */
    @Test
    public void adStartLoadsThePluginAndStartsTheContentSdk() {
        YoYoAdManager.init(app(), "idiom", false, null, "");
        runUntil(2000, DPSdk::isInitSuccess);

        List<Boolean> again = new ArrayList<>();
        DPSdk.init(app(), "SDK_Setting_YOUR_TOUTIAO_APP_ID_5.json", new DPSdkConfig.Builder().initListener(again::add).build());
        assertEquals(Collections.singletonList(true), again);
        assertTrue(DPSdk.isInitSuccess());
    }
}
