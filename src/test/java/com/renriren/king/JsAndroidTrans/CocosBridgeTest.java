/*
 * Exercises the non-ad Cocos bridge calls on an opened game: user info, event reports, the loading
 * overlay, opening a URL, the debug, network and time queries, the exit callback, HTTP posts with
 * their callbacks, and saving the game info. Answers reach the game as scripts the bridge records;
 * arg picks the first script that starts with a function name and parses its single-quoted JSON
 * argument after undoing the JS string escapes. The post test uses the shared test server for
 * answers and a raw loopback socket to break an answer halfway.
 */
package com.renriren.king.JsAndroidTrans;

import android.content.Intent;
import android.telephony.TelephonyManager;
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

import org.apache.commons.lang3.StringEscapeUtils;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: the rest of the Cocos bridge, as the game calls it. */
public class CocosBridgeTest extends GameTest {

    @Test
    public void userInfoReportAndScreenCalls() {
        // The stored nickname holds quotes, so the nickName check later proves the bridge escapes
        // the JSON it puts into the script and arg gets it back intact.
        SPUtils.getInstance().put("userInfo", "{\"openid\":\"OPENID_1\",\"nickname\":\"成语\\\"达人\\\"\",\"headimgurl\":\"\"}");
        GameActivity game = openGame().get();
        // a phone whose telephony answers an all-zero id: the game gets no IMEI, each time
        Shadows.shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("000000000000000");
        // Two rounds with js() cleared before each, so every imei check reads the userInfo script
        // of its own round.
        for (int i = 0; i < 2; i++) {
            js().clear();
            CocosCallAndroid.getUserInfo();
            run(100);
            assertEquals("", arg("userInfo(").get("imei").getAsString());
        }
        // Read from the second round's script, the one still in js().
        JsonObject user = arg("userInfo(");
        assertEquals("OPENID_1", user.get("wechatAccount").getAsString());
        assertEquals("成语\"达人\"", user.get("nickName").getAsString());
        assertEquals("1.0.0", user.get("appVersion").getAsString());

        CocosCallAndroid.report("game_level", "{\"level\":\"3\"}");
        run(100);
        // The params JSON reaches the event as a map, recorded as "game_level {level=3}".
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
        // getSystemTime answers in whole seconds of the time set here, so serverTime / 1000 is
        // compared; e.g. 7,200,500 ms gives 7200.
        long serverTime = System.currentTimeMillis() + 3600000L;
        CocosCallAndroid.updateSystemTime(serverTime);
        assertEquals(serverTime / 1000, CocosCallAndroid.getSystemTime());
        // Sets the bridge's time back to the current clock so the hour-ahead value does not stay
        // behind this check.
        CocosCallAndroid.updateSystemTime(System.currentTimeMillis());

        CocosCallAndroid.onClickExitDialogExit();
        run(100);
        // The exit answer moves the task to the back instead of finishing the screen.
        assertTrue(Shadows.shadowOf(game).isTaskMovedToBack());
    }

    @Test
    public void postAnsweredOnSuccessAndFailure() throws IOException {
        // Every post to /game/save is answered with {"saved":true}.
        server.route("/game/save", (body, query) -> JsonParser.parseString("{\"saved\":true}"));
        openGame();
        // The URL goes here wrapped in JSON quotes and bare at the next post; both reach the
        // route, so the bridge takes either form.
        CocosCallAndroid.post("\"" + server.host() + "/game/save\"", "{\"level\":3,\"appId\":\"game\"}", "onSaved");
        runUntil(3000, () -> !js().isEmpty());
        JsonObject answer = arg("onSaved(");
        assertEquals(0, answer.get("code").getAsInt());
        // The server's body comes back to the game as a plain string under "response".
        assertEquals("{\"saved\":true}", answer.get("response").getAsString());
        JsonObject posted = JsonParser.parseString(server.posted("/game/save").get(0)).getAsJsonObject();
        assertEquals(3, posted.get("level").getAsInt());
        // The game sent appId "game", but the server got the package name, so the bridge replaces
        // appId in a JSON body before posting.
        assertEquals("com.renriren.king", posted.get("appId").getAsString());

        // a body that is not JSON goes as it is, and the game gets the answer
        js().clear();
        CocosCallAndroid.post(server.host() + "/game/save", "level=3", "onSaved");
        runUntil(3000, () -> !js().isEmpty());
        assertEquals(0, arg("onSaved(").get("code").getAsInt());
        assertEquals("level=3", server.posted("/game/save").get(1));

        js().clear();
        // No route for /game/none, so the server answers 404 and the game gets code -1 with an
        // errorMsg that begins "code = 404".
        CocosCallAndroid.post(server.host() + "/game/none", "{\"level\":3}", "onSaved");
        runUntil(3000, () -> !js().isEmpty());
        answer = arg("onSaved(");
        assertEquals(-1, answer.get("code").getAsInt());
        assertTrue(answer.get("errorMsg").getAsString().startsWith("code = 404"));

        // the connection breaks while the answer is read: the game hears of the failure
        try (ServerSocket broken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket peer = broken.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.ISO_8859_1));
                    int length = 0;
                    // Reads the header lines up to the blank one, keeping Content-Length so the
                    // body can be read before replying.
                    for (String line; !(line = request.readLine()).isEmpty(); ) {
                        // substring(15) skips "content-length:", which is 15 characters, leaving
                        // the number.
                        length = line.toLowerCase().startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
                    }
                    request.read(new char[length]);
                    // The chunk header promises 0x20 = 32 bytes but only 8 ({"saved") follow
                    // before the socket closes, so reading the body fails.
                    peer.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n20\r\n{\"saved\"".getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException ignored) {
                }
            }).start();
            js().clear();
            CocosCallAndroid.post("http://127.0.0.1:" + broken.getLocalPort() + "/game/save", "{\"level\":3}", "onSaved");
            runUntil(3000, () -> !js().isEmpty());
        }
        // A read failure also answers code -1.
        assertEquals(-1, arg("onSaved(").get("code").getAsInt());
    }

    @Test
    public void gameInfoSavedAndKeptOverABadOne() {
        openGame();
        // The JSON becomes GameInfoStore.gameInfo and is saved under "GameInfoBean" in the
        // "notification" preferences.
        CocosCallAndroid.updateGameInfo("{\"rewardInterval\":60000}");
        run(100);
        assertEquals(60000, GameInfoStore.gameInfo.getRewardInterval());
        // Text that is not JSON leaves both the in-memory info and the saved copy as they were.
        CocosCallAndroid.updateGameInfo("not json");
        run(100);
        assertEquals(60000, GameInfoStore.gameInfo.getRewardInterval());
        assertTrue(SPUtils.getInstance("notification").getString("GameInfoBean").contains("60000"));
    }

    /** The JSON text the game's function was called with, as JS reads the string literal. */
    private static JsonObject arg(String function) {
        // findFirst().get() throws if no script starts with the function, failing the test.
        String script = js().stream().filter(s -> s.startsWith(function)).findFirst().get();
        // For onSaved('{...}'), the start is "onSaved(".length() + 1 = 9, past the quote, and the
        // end drops the closing "')"; unescapeEcmaScript then turns \" back into ".
        return JsonParser.parseString(StringEscapeUtils.unescapeEcmaScript(script.substring(function.length() + 1, script.length() - 2))).getAsJsonObject();
    }
}
