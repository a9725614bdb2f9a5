/*
 * Tests the Shumei anti-fraud manager against the fake server's risk object. It counts posts to
 * the event and call endpoints, then checks the riskLevel kept in SPUtils and the
 * AdFactory.sDisableAdRequest switch. consent() starts the whole flow. The @After method puts the
 * manager's static state, Shumei's device id and the server clock back, so each test starts
 * uninitialised.
 */
package com.renriren.king.smantifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.ishumei.smantifraud.SmAntiFraud;
import com.renriren.king.AppTest;
import com.renriren.king.utils.ConfigUtils;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SmAntiFraudManagerTest extends AppTest {
    private static final String EVENT = "/yy-rc/router/event";
    private static final String CALL = "/yy-rc/router/call";

    /**
     * Tests edit this object to set a verdict per Shumei device id, a default verdict, or a
     * serverTimeOffset.
     */
    private JsonObject risk() {
        return server.data().getAsJsonObject("risk");
    }

    /** J13: the start asks the risk API, starts Shumei and reports; a risky level of the device turns the ads off. */
    @Test
    public void startChecksTheDeviceAndARiskyLevelTurnsAdsOff() {
        consent();
        // Waits until both start-up events have been posted and Shumei has produced a device id,
        // which the later verdicts are keyed by.
        runUntil(30000, () -> server.posted(EVENT).size() == 2 && !SmAntiFraudManager.getSmDeviceId().isEmpty());
        // Gives any pending risk call time to arrive before the calls are counted.
        run(500);
        assertEquals(1, server.posted(CALL).size());
        assertEquals(5, SPUtils.getInstance().getInt("riskLevel"));
        // the calls share one client, and so one disk cache
        assertSame(SmRetrofitClient.getRetrofit(), SmRetrofitClient.getRetrofit());

        // Setting a PASS verdict for this device and sending a login event triggers a new check,
        // which should store level 1 and keep ads allowed.
        risk().getAsJsonObject("devices").addProperty(SmAntiFraudManager.getSmDeviceId(), "PASS");
        SmAntiFraudManager.eventLogin(app(), true, "login", "wxLogin", "");
        runUntil(30000, () -> SPUtils.getInstance().getInt("riskLevel") == 1);
        assertFalse(AdFactory.sDisableAdRequest);

        // A REJECT verdict makes the next check turn ad requests off.
        risk().getAsJsonObject("devices").addProperty(SmAntiFraudManager.getSmDeviceId(), "REJECT");
        SmAntiFraudManager.eventLogin(app(), true, "login", "wxLogin", "");
        runUntil(30000, () -> AdFactory.sDisableAdRequest);
        List<String> fails = new ArrayList<>();
        IAdFactory ads = YoYoAdManager.getAdFactory(app());
        // Only adFail matters here; the base class supplies empty versions of the other callbacks.
        ads.setAdInteractionListener(new Interaction() {
            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, String message) {
                fails.add(message);
            }
        });
        // With requests disabled, asking for an ad fails straight through adFail with a message
        // instead of loading.
        ads.getInteraction(1, 7);
        assertEquals("[不允许请求广告]", fails.toString());
    }

    /** A level stored by an earlier run acts at once; a "1206" answer corrects the clock and the check runs once more. */
    @Test
    public void storedLevelActsAtStartAndClockErrorRetriesWithServerTime() {
        // A level stored before the start must disable ads synchronously, which is why it is
        // asserted right after consent().
        SPUtils.getInstance().put("riskLevel", 3);
        // A one-hour offset makes the first call fail with the clock error. After the correction,
        // a second call succeeds, giving two calls in total.
        risk().addProperty("serverTimeOffset", 3600000);
        risk().addProperty("default", "PASS");
        consent();
        assertTrue(AdFactory.sDisableAdRequest);
        runUntil(30000, () -> SPUtils.getInstance().getInt("riskLevel") == 1);
        assertEquals(2, server.posted(CALL).size());
        // The corrected clock runs 3600 seconds ahead of local time, with 5 seconds of tolerance.
        assertEquals(System.currentTimeMillis() / 1000 + 3600, ConfigUtils.getServerTimeSeconds(), 5);
    }

    /** A start a day after the last Shumei init (config in ms, the manager counts minutes) inits again and reports. */
    @Test
    public void startAfterTheInitIntervalInitsShumeiAgain() {
        long now = System.currentTimeMillis();
        // The last init was 25 hours ago, past the interval, so Shumei inits again. The start
        // event was only an hour ago, and no risk call is expected.
        SPUtils.getInstance().put("lastInitSmTime", now - 25 * 3600 * 1000L);
        SPUtils.getInstance().put("lastStartEventSmTime", now - 3600 * 1000L);
        consent();
        runUntil(30000, () -> server.posted(EVENT).size() == 2);
        assertTrue(server.posted(CALL).isEmpty());
    }

    @After
    public void clearRisk() throws Exception {
        // Resets the server clock so the hour offset does not carry into later tests.
        ConfigUtils.setServerTime(System.currentTimeMillis());
        set(SmAntiFraudManager.class, "initStarted", false);
        set(SmAntiFraudManager.class, "deviceId", null);
        set(SmAntiFraudManager.class, "localRiskLevel", -1);
        set(SmAntiFraud.class, "sDeviceId", null);
    }

    /**
     * Writes a static field by reflection; null is passed as the instance, so only static fields
     * work.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * An empty listener base, so tests override only the callbacks they check.
     */
    private abstract static class Interaction implements IAdInteractionListener {
        public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd ad) {
        }

        public void adShow(SdkInfo sdkInfo, int requestCode) {
        }

        public void adClick(SdkInfo sdkInfo, int requestCode) {
        }

        public void adDismissed(SdkInfo sdkInfo, int requestCode) {
        }

        public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber) {
        }
    }
}
