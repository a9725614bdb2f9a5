package com.renriren.king.JsAndroidTrans;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renriren.king.R;
import com.renriren.king.activity.GameActivity;
import com.renriren.king.activity.GameTest;
import com.renriren.king.activity.WebViewActivity;
import com.renriren.king.config.AppConfig;
import com.renriren.king.data.GameInfoStore;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: the rest of the Cocos bridge, as the game calls it. */
public class CocosBridgeTest extends GameTest {

    @Test
    public void userInfoReportAndScreenCalls() {
        SPUtils.getInstance().put("userInfo", "{\"openid\":\"OPENID_1\",\"nickname\":\"成语达人\",\"headimgurl\":\"\"}");
        GameActivity game = openGame().get();
        CocosCallAndroid.getUserInfo();
        run(100);
        JsonObject user = arg("userInfo(");
        assertEquals("OPENID_1", user.get("wechatAccount").getAsString());
        assertEquals("成语达人", user.get("nickName").getAsString());
        assertEquals("1.0.0", user.get("appVersion").getAsString());

        CocosCallAndroid.report("game_level", "{\"level\":\"3\"}");
        run(100);
        assertTrue(MobclickAgent.getEvents().contains("game_level {level=3}"));

        View loading = game.findViewById(R.id.fl_loading);
        CocosCallAndroid.showLoading();
        run(100);
        assertEquals(View.VISIBLE, loading.getVisibility());
        CocosCallAndroid.hideLoading();
        run(100);
        assertEquals(View.GONE, loading.getVisibility());

        CocosCallAndroid.openUrl("https://h5.example/rules.html");
        run(100);
        Intent page = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("https://h5.example/rules.html"));

        AppConfig.debugMode = true;
        assertTrue(CocosCallAndroid.isDebugMode());
        assertEquals(2, CocosCallAndroid.getNetworkType()); // the test device is on mobile data
        long serverTime = System.currentTimeMillis() + 3600000L;
        CocosCallAndroid.updateSystemTime(serverTime);
        assertEquals(serverTime / 1000, CocosCallAndroid.getSystemTime());
        CocosCallAndroid.updateSystemTime(System.currentTimeMillis());

        CocosCallAndroid.onClickExitDialogExit();
        run(100);
        assertTrue(Shadows.shadowOf(game).isTaskMovedToBack());
    }

    @Test
    public void postAnsweredOnSuccessAndFailure() {
        server.route("/game/save", (body, query) -> JsonParser.parseString("{\"saved\":true}"));
        openGame();
        CocosCallAndroid.post("\"" + server.host() + "/game/save\"", "{\"level\":3,\"appId\":\"game\"}", "onSaved");
        runUntil(3000, () -> !js().isEmpty());
        JsonObject answer = arg("onSaved(");
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("{\\\"saved\\\":true}", answer.get("response").getAsString());
        JsonObject posted = JsonParser.parseString(server.posted("/game/save").get(0)).getAsJsonObject();
        assertEquals(3, posted.get("level").getAsInt());
        assertEquals("com.renriren.king", posted.get("appId").getAsString());

        js().clear();
        CocosCallAndroid.post(server.host() + "/game/none", "{\"level\":3}", "onSaved");
        runUntil(3000, () -> !js().isEmpty());
        answer = arg("onSaved(");
        assertEquals(-1, answer.get("code").getAsInt());
        assertTrue(answer.get("errorMsg").getAsString().startsWith("code = 404"));
    }

    @Test
    public void gameInfoSavedAndKeptOverABadOne() {
        openGame();
        CocosCallAndroid.updateGameInfo("{\"rewardInterval\":60000}");
        run(100);
        assertEquals(60000, GameInfoStore.gameInfo.getRewardInterval());
        CocosCallAndroid.updateGameInfo("not json");
        run(100);
        assertEquals(60000, GameInfoStore.gameInfo.getRewardInterval());
        assertTrue(SPUtils.getInstance("notification").getString("GameInfoBean").contains("60000"));
    }

    /** The JSON text the game's function was called with. */
    private static JsonObject arg(String function) {
        String script = js().stream().filter(s -> s.startsWith(function)).findFirst().get();
        return JsonParser.parseString(script.substring(function.length() + 1, script.length() - 2)).getAsJsonObject();
    }
}
