package com.renriren.king.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.renriren.king.AppTest;
import com.renriren.king.R;
import com.renriren.king.config.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.vallaria.ad.main.YoYoAdManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Base of the game screen's tests: the game opened as the user reaches it (consent given, the
 * permissions allowed, the ad config fetched, the splash ad over), what the game was sent, and the
 * game screen's switches cleared after each test.
 */
public abstract class GameTest extends AppTest {

    @Before
    public void clearGame() {
        // The bridge keeps every evaluated script across tests.
        CocosJavascriptJavaBridge.getEvaluated().clear();
        MobclickAgent.getEvents().clear();
    }

    @After
    public void clearSwitches() {
        // Tests turn these switches on; clearing them keeps later tests in the default mode.
        AppConfig.reviewMode = false;
        AppConfig.debugMode = false;
    }

    /** The static map name of type. */
    protected static Map<?, ?> map(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<?, ?>) field.get(null);
    }

    /** The user agreed and allowed the permissions before, and the ad config is in: TouTiao's ads only (source 3, no random pick). */
    protected void agreed() {
        JsonArray ads = server.data().getAsJsonArray("adConfigList");
        // Walking backwards keeps removals from skipping entries. It runs before consent(), so the
        // app's fetch sees only source 3.
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (ads.get(i).getAsJsonObject().get("adSourceId").getAsInt() != 3) {
                ads.remove(i);
            }
        }
        consent();
        grantPermissions();
        // 256 is the splash position the game screen asks for.
        runUntil(5000, () -> YoYoAdManager.hasAdByPosition(app(), 256));
    }

    /** The launcher opened and its splash ad over. */
    protected ActivityController<GameActivity> openGame() {
        agreed();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        View splash = game.get().findViewById(R.id.fl_splash_layout);
        // Up to 10 s of app time for the splash ad to finish.
        runUntil(10000, () -> splash.getVisibility() == View.GONE);
        return game;
    }

    /** The scripts the game was sent. */
    protected static List<String> js() {
        return CocosJavascriptJavaBridge.getEvaluated();
    }

    /** The last view under root showing text. */
    protected static View withText(View root, String text) {
        View found = null;
        // contentEquals compares the text whatever its CharSequence type.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found = root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                // A later match replaces an earlier one, so the result is the last in depth-first
                // order, or null when there is none.
                found = v != null ? v : found;
            }
        }
        return found;
    }
}
