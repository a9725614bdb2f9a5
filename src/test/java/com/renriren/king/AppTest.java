package com.renriren.king;

import android.Manifest;
import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.config.AppConfig;
import com.renriren.king.smantifraud.SmRetrofitClient;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.yoyoplat.base.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/**
 * Base of the tests: the backend stand-in on a free port (ApiConstants.sHost points at it), time
 * passing for the app, and the process-wide state of one test cleared for the next (Robolectric
 * keeps the classes loaded between tests of a class).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port, and the host is read from the started server so
        // it carries that port.
        server = new BackendServer(0, "stubs/server/backend.json");
        ApiConstants.sHost = server.host();
    }

    @After
    public void clearProcess() throws Exception {
        // Robolectric keeps classes loaded between tests, so every static below outlives the test
        // unless it is put back here.
        server.stop();
        ApiConstants.sHost = null;
        InitApp.runningCount = null;
        AdFactory.sDisableAdRequest = false;
        set(GreenDaoManager.getInstance(), "mDaoSession", null);
        set(null, AdSdkInfo.class.getDeclaredField("instance"), null);
        set(null, SmRetrofitClient.class.getDeclaredField("retrofit"), null);
        // the event bus keeps the subscriptions of the test's screens
        ((java.util.Map<?, ?>) get(HRxBus.getInstance(), HRxBus.class.getDeclaredField("subjects"))).clear();
        // utilcode keeps the Application and its preferences in statics
        ((java.util.Map<?, ?>) get(SPUtils.class, "SP_UTILS_MAP")).clear();
        set(null, Utils.class.getDeclaredField("sApp"), null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user agrees on the consent screen. */
    protected static void consent() {
        AppConfig.setAuthorized(true);
        InitApp.getInstance().init(true);
    }

    /** The user allows what the app asks for. */
    protected static void grantPermissions() {
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets ms of the app's time pass, with its background work (HTTP) answering meanwhile. */
    protected static void run(long ms) {
        // Each step is 100 ms of main-looper time. The 15 ms real sleep gives background threads,
        // which do not follow Robolectric's clock, time to answer. run(500) is 5 steps. run(150)
        // is 2 steps, 200 ms, because ms rounds up to a multiple of 100. ms <= 0 runs nothing.
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the app until check holds, or fails after ms. */
    protected static void runUntil(long ms, java.util.function.BooleanSupplier check) {
        // The budget counts app time, not real time. The check runs before each step, and the
        // final assert checks again so a condition reached on the last step passes.
        for (long t = 0; t < ms && !check.getAsBoolean(); t += 100) {
            run(100);
        }
        org.junit.Assert.assertTrue("not reached in " + ms + " ms", check.getAsBoolean());
    }

    /**
     * Static fields only: the target is null.
     */
    private static Object get(Class<?> type, String name) throws Exception {
        return get(null, type.getDeclaredField(name));
    }

    private static Object get(Object target, Field field) throws Exception {
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * getDeclaredField does not search superclasses, so the field must be declared on target's own
     * runtime class, and target must not be null.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        set(target, target.getClass().getDeclaredField(name), value);
    }

    /**
     * setAccessible lets private fields be read and written.
     */
    private static void set(Object target, Field field, Object value) throws Exception {
        field.setAccessible(true);
        field.set(target, value);
    }
}
