/*
 * Exercises YoYoAdManager's init and config fetch against the test backend, and checks which ad
 * SDKs AdSdkInfo starts and what the fetch writes to the GreenDao store. In the first test the
 * backend data gains a Baidu source before init, so the stored config names Baidu while the first
 * start still uses the local table. The second test makes the config route fail and checks that an
 * online fetch returns the error text, while a non-online fetch still gives ok and the nine stored
 * rows remain.
 */
package com.vallaria.ad.main;

import com.google.gson.JsonParser;
import com.vallaria.ad.AdTest;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.utils.GreenDaoManager;

import org.junit.Test;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A1: init and config through YoYoAdManager, as InitApp calls it. */
public class YoYoAdManagerTest extends AdTest {

    @Test
    public void configFromTheBackendFillsTheStoreAndNamesTheSdks() {
        // Added before init so that the fetched config includes the Baidu source checked at the
        // end.
        server.data().getAsJsonArray("adSourceConfigList").add(JsonParser.parseString(BAIDU_SOURCE));
        YoYoAdManager.init(app(), "idiom", false, null, "");
        run(100);
        // A fresh install starts the SDKs of the local table: TouTiao and the own platform.
        assertTrue(AdSdkInfo.getInstance().isHasTouTiao() && AdSdkInfo.getInstance().isHasYoyoPlat());
        assertFalse(AdSdkInfo.getInstance().isHasBaidu());
        // Position 256 has no ad until the config has been fetched.
        assertFalse(YoYoAdManager.hasAdByPosition(app(), 256));

        assertEquals("ok", getConfig(false));
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        assertEquals(9, session.getAdConfigListBeanDao().count());
        assertEquals(3, session.getAdSourceConfigListBeanDao().count());
        assertTrue(YoYoAdManager.hasAdByPosition(app(), 256));
        assertFalse(YoYoAdManager.hasAdByPosition(app(), 999));
        // The next start starts the SDKs of the stored config.
        AdSdkInfo.getInstance().init(app());
        assertTrue(AdSdkInfo.getInstance().isHasBaidu());
    }

    @Test
    public void onlineFetchReportsTheFailureWhileTheStoredConfigServes() {
        YoYoAdManager.init(app(), "idiom", false, null, "");
        assertEquals("ok", getConfig(false));
        server.route("/api/ad/config", (body, query) -> BackendServer.fail("500", "down"));
        assertEquals("500 down", getConfig(true));
        assertEquals("ok", getConfig(false));
        assertEquals(9, GreenDaoManager.getInstance().getDaoSession().getAdConfigListBeanDao().count());
    }
}
