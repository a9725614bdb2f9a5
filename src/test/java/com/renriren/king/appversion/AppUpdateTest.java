/*
 * Tests the update popup the game screen shows, driven by the fake server's appVersion object,
 * which each test edits before openGame. The popup is always read as the application's latest
 * PopupWindow. Downloads are checked by running DownLoadNormalService by hand on the intent the
 * popup started, which covers the offered, forced, non-http and equal-version cases.
 */
package com.renriren.king.appversion;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.google.gson.JsonObject;
import com.renriren.king.R;
import com.renriren.king.activity.GameActivity;
import com.renriren.king.activity.GameTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J6: the app update the game screen offers after its splash. */
public class AppUpdateTest extends GameTest {

    /**
     * cachedUpdate is a static field, so it is reset before each test to keep one test's fetched
     * update from showing up in the next.
     */
    @Before
    public void clearCachedUpdate() throws Exception {
        Field cached = AppVersionPresenter.class.getDeclaredField("cachedUpdate");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void newerVersionOfferedAndDownloaded() {
        openGame();
        PopupWindow popup = offered();
        assertTrue(popup.isShowing());
        assertEquals("发现新版本 1.1.0", text(popup, R.id.tv_version));
        assertEquals("新增关卡，修复已知问题", text(popup, R.id.tv_update_log));
        // The offered version code is stored; the fake server sends versionCode 2.
        assertEquals(2L, SPUtils.getInstance().getLong("new_version_code"));

        // In the non-forced case, update closes the popup and starts the download service.
        popup.getContentView().findViewById(R.id.tv_update).performClick();
        assertFalse(popup.isShowing());
        Intent download = Shadows.shadowOf(app()).getNextStartedService();
        assertEquals(server.host() + "/download/king.apk", download.getStringExtra("apk"));
        assertEquals("com.renriren.king", download.getStringExtra("packname"));
        // handleIntent runs the service's work on the test thread, so the file exists once it
        // returns.
        Robolectric.buildIntentService(DownLoadNormalService.class, download).create().handleIntent();
        // 65536 is the size of the APK the fake server serves; a full-length file shows the whole
        // body was written.
        assertEquals(65536, new File(app().getExternalFilesDir(null), "com.renriren.king.apk").length());
        // After the download, an ACTION_VIEW intent is started for the saved APK.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(app()).getNextStartedActivity().getAction());

        // not asked again within 8 hours
        Robolectric.buildActivity(GameActivity.class).setup();
        run(7000);
        assertEquals(popup, popup());
    }

    @Test
    public void forcedUpdateStaysAndShowsItsProgress() {
        server.data().getAsJsonObject("appVersion").addProperty("isForce", 1);
        openGame();
        PopupWindow popup = offered();
        View card = popup.getContentView();
        assertEquals(View.GONE, card.findViewById(R.id.tv_cancel).getVisibility());
        // Tapping the card and turning off outside touch both keep a forced popup from being
        // dismissed.
        card.performClick();
        assertTrue(popup.isShowing());
        assertFalse(popup.isOutsideTouchable());

        card.findViewById(R.id.tv_update).performClick();
        assertTrue(popup.isShowing());
        // A forced update keeps the popup open and shows progress in tv_schedule, starting at 0%.
        assertEquals("0%", text(popup, R.id.tv_schedule));
        Intent download = Shadows.shadowOf(app()).getNextStartedService();
        Robolectric.buildIntentService(DownLoadNormalService.class, download).create().handleIntent();
        assertEquals(app().getString(R.string.text_download_finish), text(popup, R.id.tv_schedule));
        assertTrue(popup.isShowing());
    }

    @Test
    public void linkThatIsNotHttpIsOpened() {
        server.data().getAsJsonObject("appVersion").addProperty("downloadUrl", "market://details?id=com.renriren.king");
        openGame();
        offered().getContentView().findViewById(R.id.tv_update).performClick();
        Intent open = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.renriren.king", open.getDataString());
        // A non-http link is opened directly, and no download service is started.
        assertNull(Shadows.shadowOf(app()).getNextStartedService());
    }

    @Test
    public void equalVersionOffersNothing() {
        JsonObject version = server.data().getAsJsonObject("appVersion");
        version.addProperty("versionCode", 1);
        openGame();
        run(1000);
        assertNull(popup());
        // The -1 default makes the 0 result prove that the code was actually written as 0 and not
        // just left absent.
        assertEquals(0L, SPUtils.getInstance().getLong("new_version_code", -1L));
    }

    /**
     * Waits for the popup because the offer appears only after the game's splash and the version
     * request.
     */
    private static PopupWindow offered() {
        runUntil(3000, () -> popup() != null);
        return popup();
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(app()).getLatestPopupWindow();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }
}
