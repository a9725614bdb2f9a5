/*
 * Checks the uploads made when the activity's ad factory is destroyed: statistics rows posted in
 * batches, and refusal records posted per day. The rows come from splash requests. The uploads run
 * in RequestService, which the test runs itself, so serve() keeps draining started services until
 * the matching table is empty.
 */
package com.vallaria.ad.service;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallaria.ad.AdTest;
import com.vallaria.ad.bean.AdInterceptBean;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.GreenDaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A8: the statistics and bounded reports, uploaded when a screen destroys its ad factory. */
public class RequestServiceTest extends AdTest {

    /** Runs the services the app starts (RequestService, an IntentService) until done holds. */
    private void serve(java.util.function.BooleanSupplier done) {
        // Each poll runs every service intent queued so far, so a service that queues another is
        // handled on a later poll. Polling goes on until done holds or runUntil's 20000 limit is
        // reached.
        runUntil(20000, () -> {
            for (Intent intent; (intent = Shadows.shadowOf(app()).getNextStartedService()) != null; ) {
                Robolectric.buildIntentService(RequestService.class, intent).create().handleIntent().destroy();
            }
            return done.getAsBoolean();
        });
    }

    @Test
    public void destroyUploadsTheStatisticsBatchByBatch() {
        start();
        for (int i = 0; i < 6; i++) {
            splash(999); // no config: two rows each (request, refusal)
        }
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        // Six requests times two rows gives 12.
        assertEquals(12, session.getAdStatisticsBeanDao().count());
        YoYoAdManager.getAdFactory(activity).destroy();
        serve(() -> session.getAdStatisticsBeanDao().count() == 0);
        List<String> posted = server.posted("/api/ad/statistics");
        // The 12 rows upload as a batch of 10, then a batch of 2.
        assertEquals(2, posted.size());
        JsonArray first = JsonParser.parseString(posted.get(0)).getAsJsonArray();
        assertEquals(10, first.size());
        JsonObject row = first.get(0).getAsJsonObject();
        assertEquals(999, row.get("position").getAsInt());
        // The local row id is left out of the upload.
        assertFalse(row.has("id"));
        assertTrue(row.has("type") && row.has("adId") && row.has("boundedTime"));
        assertEquals(2, JsonParser.parseString(posted.get(1)).getAsJsonArray().size());
    }

    @Test
    public void destroyReportsTheRefusalsDayByDay() {
        // This quota lets one splash through, so the three splashes below give two refusals for
        // today, reported as boundedCount 2.
        quota(1, "totalTimes", 1);
        start(row(256, 3, "887000256", 1, 0));
        splash(256);
        splash(256);
        splash(256); // two refusals today
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        session.getAdInterceptBeanDao().insert(new AdInterceptBean(null, 1, 0, 6, "2000-01-01")); // one on an earlier day
        YoYoAdManager.getAdFactory(activity).destroy();
        serve(() -> session.getAdInterceptBeanDao().count() == 0);
        List<String> posted = server.posted("/api/ad/bounded");
        // Records on two days give two posts to this route.
        assertEquals(2, posted.size());
        String text = String.join("\n", posted);
        // The record from the earlier day is posted under its own date.
        assertTrue(text, text.contains("\"time\":\"2000-01-01 11:12:13\""));
        assertTrue(text, text.contains("{\"adPositionConfigId\":1,\"boundedCount\":2}"));
    }
}
