package com.renriren.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.activity.AuthorizationActivity;
import com.renriren.king.activity.GameActivity;
import com.renriren.king.activity.SplashActivityNew;
import com.renriren.king.bean.GameInfoBean;
import com.renriren.king.data.GameInfoStore;
import com.renriren.king.utils.ScreenTimeUtils;
import com.sogou.daemon.DaemonManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vallaria.ad.utils.GreenDaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

/**
 * J1 app start, J12 screen/lock/reward, and the hot-start splash rule of InitApp. InitApp (with this
 * class) and RewardManager are instrumented so that their System.currentTimeMillis follows
 * Robolectric's clock. X5
 * answers its init once per process, so the J1 test runs first (names in order).
 */
@Config(instrumentedPackages = {"com.renriren.king.InitApp", "com.renriren.king.external.reward"})
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InitAppTest extends AppTest {

    @Before
    public void clearEvents() {
        // Tests count and compare events against an empty list, so each test starts with none left
        // from the last.
        MobclickAgent.getEvents().clear();
    }

    @After
    public void clearStatics() throws Exception {
        // These statics are not reset by AppTest.clearProcess.
        InitApp.sIWXAPI = null;
        GameInfoStore.gameInfo = null;
    }

    /** J1: init(true) sets up X5, WeChat, the ads (config from the backend in greenDAO), the start event, the screen receiver, the game info, the OAID and Umeng. */
    @Test
    public void consentStartsEverything() {
        InitApp app = (InitApp) app();
        consent();
        // OAID, X5 and the backend config arrive asynchronously. Up to 30 s of app time is allowed
        // for all three.
        runUntil(30000, () -> app.getOAID() != null && InitApp.isInitX5() && configCount() > 0);
        // Every entry of the backend's list is stored, no more and no fewer.
        assertEquals(server.data().getAsJsonArray("adConfigList").size(), configCount());
        assertNotNull(InitApp.sIWXAPI);
        assertTrue(MobclickAgent.getEvents().contains("report_application_start {}"));
        // Exactly one: a second registration would count as 2.
        assertEquals(1, screenReceivers());
        assertNotNull(GameInfoStore.gameInfo);
        assertEquals("YOUR_UMENG_APP_KEY/idiom_vivo", UMConfigure.getInit());
    }

    /** Without consent nothing is set up; only the activity counter (and the daemon, when its flag is stored) run. */
    @Test
    public void withoutConsentOnlyTheCounterRuns() {
        // Gives any asynchronous setup time to show up before asserting that none happened.
        run(500);
        assertEquals(null, GreenDaoManager.getInstance().getDaoSession());
        assertEquals(null, InitApp.sIWXAPI);
        assertEquals(0, screenReceivers());
        assertEquals(Collections.emptyList(), MobclickAgent.getEvents());

        // With no activity started, the counter reports background.
        assertTrue(InitApp.isBackground());
        ActivityController<AuthorizationActivity> screen = Robolectric.buildActivity(AuthorizationActivity.class).setup();
        assertFalse(InitApp.isBackground());
        screen.pause().stop();
        assertTrue(InitApp.isBackground());

        assertFalse(DaemonManager.isInitialized());
        // The flag is stored first, then onCreate runs again so it is read. The DAO session is
        // still null afterwards, so the daemon alone does not start the rest.
        SPUtils.getInstance().put("isNativeOpen", true);
        app().onCreate();
        assertTrue(DaemonManager.isInitialized());
        assertEquals(null, GreenDaoManager.getInstance().getDaoSession());
    }

    /** A second init does not repeat the setup; a GameInfoBean saved earlier is restored. */
    @Test
    public void initRunsOnceAndRestoresGameInfo() {
        // Saved before consent so that init finds it and restores it.
        SPUtils.getInstance("notification").put("GameInfoBean", "{\"rewardInterval\":5000}");
        consent();
        // The second init must not repeat anything: one start event and one receiver below.
        InitApp.getInstance().init(true);
        run(500);
        assertEquals(5000, GameInfoStore.gameInfo.getRewardInterval());
        assertEquals(1, Collections.frequency(MobclickAgent.getEvents(), "report_application_start {}"));
        assertEquals(1, screenReceivers());
    }

    /** The splash opens when the app comes back after more than 10 s in the background, and only over a GameActivity. */
    @Test
    public void hotStartOpensSplashAfterTenSeconds() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        game.pause().stop();
        // 9 s is under the 10 s threshold, so no splash.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        game.restart();
        assertFalse(splashStarted());

        game.stop();
        // 11 s is over the threshold. splashStarted drains the started intents, so only this
        // restart is seen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        game.restart();
        assertTrue(splashStarted());

        game.stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        // 60 s away, but the returning screen is not a GameActivity, so no splash.
        Robolectric.buildActivity(AuthorizationActivity.class).setup();
        assertFalse(splashStarted());
    }

    /** J12: screen off and unlock are timed and recorded; unlock offers the red packet after a delay, and a screen off meanwhile drops it. */
    @Test
    public void screenOffUnlockAndReward() {
        consent();
        // With min and max both 8, __RANDOM1__ always becomes 8 and the title is fixed.
        GameInfoStore.save(GsonUtils.fromJson("{\"rewardInterval\":60000,\"redPacket\":{\"title\":\"红包__RANDOM1__元\","
                + "\"titleRandomMinValue\":8,\"titleRandomMaxValue\":8,\"subtitle\":\"点击领取\"}}", GameInfoBean.class));
        // Read from the shadow clock, which the instrumented InitApp also reads, so the two match
        // exactly.
        long off = ShadowSystem.currentTimeMillis();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(off, ScreenTimeUtils.getLastLockScreenTime());
        assertTrue(savedGameInfo().contains("\"lastEvent\":\"灭屏\""));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
        broadcast(Intent.ACTION_USER_PRESENT);
        // 70 s advanced gives 70_000 ms. The lock time is reset to 0 once used.
        assertEquals(70_000, ScreenTimeUtils.getLastLockScreenToUnlockTime());
        assertEquals(0, ScreenTimeUtils.getLastLockScreenTime());
        assertTrue(savedGameInfo().contains("\"lastEvent\":\"解锁\""));
        // The red packet is delayed: none right after unlock, one within 3 s.
        assertEquals(0, notifications().size());
        run(3000);
        assertEquals(1, notifications().size());
        assertEquals("红包8元", notifications().get(0).extras.getString("android.title"));
        assertTrue(MobclickAgent.getEvents().contains("report_reward_notification_show {reason=解锁}"));

        // A second unlock followed at once by a screen off. After 4 s the pending offer must have
        // been dropped.
        notificationManager().cancelAll();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
        broadcast(Intent.ACTION_USER_PRESENT);
        broadcast(Intent.ACTION_SCREEN_OFF);
        run(4000);
        assertEquals(0, notifications().size());
    }

    private void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        // Idling the main looper makes the receiver run before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String savedGameInfo() {
        return SPUtils.getInstance("notification").getString("GameInfoBean");
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static java.util.List<android.app.Notification> notifications() {
        return Shadows.shadowOf(notificationManager()).getAllNotifications();
    }

    private static long configCount() {
        return GreenDaoManager.getInstance().getDaoSession() == null ? 0
                : GreenDaoManager.getInstance().getDaoSession().getAdConfigListBeanDao().count();
    }

    private static int screenReceivers() {
        return Shadows.shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size();
    }

    private static boolean splashStarted() {
        boolean found = false;
        // Drains every started intent, so a later call sees only newer starts. Intents with no
        // component are skipped.
        for (Intent i; (i = Shadows.shadowOf(app()).getNextStartedActivity()) != null; ) {
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(SplashActivityNew.class.getName());
        }
        return found;
    }
}
