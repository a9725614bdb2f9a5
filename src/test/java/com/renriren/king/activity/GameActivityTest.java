/*
 * Checks GameActivity as the launcher: its splash ad, then the loading page driven by
 * gameLoadProgress and gameLoadSuccess, the mode that shows a web page instead, the back key, and
 * the logout bus event. Tests that watch the splash build the activity after agreed(); the others
 * start from openGame, already past it. What the activity sends to the game is read from js().
 */
package com.renriren.king.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.JsAndroidTrans.CocosCallAndroid;
import com.renriren.king.R;
import com.renriren.king.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J3: the Cocos game screen, the launcher. */
public class GameActivityTest extends GameTest {

    @Test
    public void splashThenGameWithLoadingAndAudio() {
        agreed();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View splash = game.findViewById(R.id.fl_splash_layout);
        View loading = game.findViewById(R.id.loading_page);
        ProgressBar bar = game.findViewById(R.id.loading_progress_bar);
        // The splash ad view is found by its text, and its request event carries ad id 256, the
        // slot agreed() waited for.
        runUntil(1000, () -> withText(splash, "Pangle splash ad 887000256") != null);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(MobclickAgent.getEvents().contains("report_splash_ad_request_start {adId=256}"));

        runUntil(7000, () -> splash.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // 40 and then 30: the bar stays at 40, so a lower progress never moves it back.
        CocosCallAndroid.gameLoadProgress(40);
        CocosCallAndroid.gameLoadProgress(30);
        run(100);
        assertEquals(40, bar.getProgress());
        assertFalse(CocosCallAndroid.checkLoadFinish());
        // Audio is switched on only on load success, and then once, as the count below checks.
        assertFalse(js().contains("switchAudio('true')"));

        CocosCallAndroid.gameLoadSuccess();
        run(100);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(CocosCallAndroid.checkLoadFinish());
        assertEquals(1, js().stream().filter("switchAudio('true')"::equals).count());

        // the splash id the game sets is used from the next launch
        CocosCallAndroid.setSplashAdId("\"300\"");
        // run lets the new id be stored; the next GameActivity built then requests slot 300.
        run(100);
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(MobclickAgent.getEvents().contains("report_splash_ad_request_start {adId=300}"));
    }

    @Test
    public void reviewModeShowsTheReviewPage() {
        // Set before the activity is built; GameTest's @After turns it off again.
        AppConfig.reviewMode = true;
        agreed();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View page = game.findViewById(R.id.custom_web_view);
        View loading = game.findViewById(R.id.loading_page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.fl_splash_layout).getVisibility());
        // The page's WebView is the first child of the web_view group.
        WebView view = (WebView) ((ViewGroup) page.findViewById(R.id.web_view)).getChildAt(0);
        ShadowWebView web = Shadows.shadowOf(view);
        assertEquals("https://web.example/idiom-frontend_cynr/review4/home.html", web.getLastLoadedUrl());

        // the page loads
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        run(100);
        assertEquals(View.GONE, loading.getVisibility());
        // In this mode gameLoadSuccess neither marks the load finished nor switches audio on.
        CocosCallAndroid.gameLoadSuccess();
        run(1000);
        assertFalse(CocosCallAndroid.checkLoadFinish());
        assertFalse(js().contains("switchAudio('true')"));
    }

    @Test
    public void backShowsTheExitDialogOnceADayElseTwiceToLeave() {
        GameActivity game = openGame().get();
        // The first back asks the game to show its exit dialog; showExitDialogCallback(true)
        // records it as shown, so later backs fall to the press-twice toast.
        back(game);
        assertEquals("showExitDialog()", js().get(js().size() - 1));
        CocosCallAndroid.showExitDialogCallback(true);
        js().clear();

        back(game);
        assertTrue(js().isEmpty());
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), "再按一次返回键退出"));
        assertFalse(Shadows.shadowOf(game).isTaskMovedToBack());
        // The second back moves the task to the back but does not finish the activity.
        back(game);
        assertTrue(Shadows.shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());
    }

    /** J9 on the game screen: logout restarts the game; a screen that is gone no longer listens. */
    @Test
    public void logoutRestartsTheGameWhileTheScreenLives() {
        ActivityController<GameActivity> game = openGame();
        // A live game screen answers "logout" with restartGame(''); after destroy nothing more is
        // sent, so the subscription ends with the screen.
        HRxBus.getInstance().post("logout", true);
        run(100);
        assertTrue(js().contains("restartGame('')"));
        game.pause().stop().destroy();
        js().clear();
        HRxBus.getInstance().post("logout", true);
        run(100);
        assertTrue(js().isEmpty());
    }

    /**
     * Down then up, as a real key press; run lets any posted work finish.
     */
    private static void back(GameActivity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(100);
    }
}
