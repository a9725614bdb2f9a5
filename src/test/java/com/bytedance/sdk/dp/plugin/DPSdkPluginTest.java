package com.bytedance.sdk.dp.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.renriren.king.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DPSdkPluginTest extends AppTest {

    /**
     * DPSdk.init hands on to the plugin host: the content plugin loads, its SDK starts and the
     * caller hears success; a later init answers at once.
     */
    @Test
    public void initLoadsThePluginAndStartsTheContentSdk() {
        List<Boolean> first = new ArrayList<>();
        DPSdk.init(app(), "SDK_Setting_5000001.json", new DPSdkConfig.Builder().initListener(first::add).build());
        runUntil(1000, () -> !first.isEmpty());

        assertEquals(Collections.singletonList(true), first);
        assertTrue(DPSdk.isInitSuccess());

        List<Boolean> second = new ArrayList<>();
        DPSdk.init(app(), "SDK_Setting_5000001.json", new DPSdkConfig.Builder().initListener(second::add).build());
        assertEquals(Collections.singletonList(true), first);
        assertEquals(Collections.singletonList(true), second);
    }
}
