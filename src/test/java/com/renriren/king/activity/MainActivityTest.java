/*
 * Drives MainActivity, the H5 game screen, started from its launcher entry after consent and
 * permissions, past its splash, with the game page in a WebView whose Page shadow records each URL
 * loaded and each script run. The yy bridge object is taken from the WebView and called directly,
 * as the page's JS would; answer reads the last script the app ran and parses its JSON argument.
 * Before each tap through the bridge, ThrottleUtils' last tap is reset so the call is not dropped,
 * and EventReporter is cleared after each test.
 */
package com.renriren.king.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.AppTest;
import com.renriren.king.InitApp;
import com.renriren.king.JsAndroidTrans.JsCallAndroidInfo;
import com.renriren.king.R;
import com.renriren.king.bean.UserIdBean;
import com.renriren.king.bean.WxUserInfoBean;
import com.renriren.king.config.AppConfig;
import com.renriren.king.utils.EventReporter;
import com.renriren.king.utils.ThrottleUtils;
import com.renriren.king.view.WeakWebViewX5;
import com.umeng.analytics.MobclickAgent;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.yoyoplat.util.DisplayUtil;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J7, the H5 game screen: MainActivity from its launcher entry, the game page in the X5 WebView
 * (the system WebView under it here) and the yy bridge, called as the page calls it.
 */
@Config(shadows = MainActivityTest.Page.class)
public class MainActivityTest extends AppTest {
    /**
     * The nickname holds quotes, so the userInfo checks also prove the escaping round trip through
     * answer.
     */
    private static final String USER = "{\"openid\":\"o1\",\"nickname\":\"Li \\\"Q\\\"\",\"headimgurl\":\"http://img/1.png\"}";

    /** The page in a WebView: each URL loaded ("yy " before it when the bridge was there) and each script run. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * An entry starts with "yy " when the interface was already attached at load time, so "yy
         * " + url proves the bridge came before the page.
         */
        final List<String> loads = new ArrayList<>();
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // Calling super keeps ShadowWebView's own records, such as getLastLoadedUrl, working.
            super.loadUrl(url);
            loads.add((getJavascriptInterface("yy") != null ? "yy " : "") + url);
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Calling super keeps ShadowWebView's own handling of the script, with the recorded
            // copy added.
            super.evaluateJavascript(script, callback);
            scripts.add(script);
        }
    }

    /**
     * Set by launch() for each test and used by the helpers below.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Page page;
    private JsCallAndroidInfo yy;

    @After
    public void clearStatics() {
        // the reported openid is a static that outlives a test's app
        EventReporter.clear();
    }

    /** The user's last tap is long past (the app lets one tap through per 400 ms of the wall clock). */
    private static void lastTapLongAgo() throws Exception {
        Field last = ThrottleUtils.class.getDeclaredField("lastTimeMs");
        last.setAccessible(true);
        // With the last tap at 0, the wall clock is far past the 400 ms window, so the next tap
        // goes through.
        last.set(null, 0L);
    }

    /** The user has agreed and the ad config is in; the H5 game's launcher entry starts. */
    private void launch() {
        // Permissions and consent come first, then the wait for slot 256's config, so the splash
        // has an ad when the screen starts.
        grantPermissions();
        consent();
        runUntil(5000, () -> YoYoAdManager.hasAdByPosition(app(), 256));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Resolving the launcher intent against the package proves MainActivity is declared as a
        // launcher entry; get() fails the test if it is not.
        ResolveInfo entry = app().getPackageManager().queryIntentActivities(launcher, 0).stream()
                .filter(info -> info.activityInfo.name.equals(MainActivity.class.getName())).findFirst().get();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(launcher).setClassName(app(), entry.activityInfo.name)).setup();
        activity = controller.get();
        // WeakWebViewX5 wraps the WebView; the Page shadow applies to it through @Config(shadows).
        WebView webView = (WebView) ((WeakWebViewX5) activity.findViewById(R.id.web_view)).getView();
        page = Shadow.extract(webView);
        // The object the app registered under "yy", cast so the tests can call its methods.
        yy = (JsCallAndroidInfo) page.getJavascriptInterface("yy");
    }

    /** Launched and past the splash, with the page's answers so far forgotten. */
    private void game() {
        launch();
        runUntil(8000, () -> activity.findViewById(R.id.cl_splash_layout).getVisibility() == View.GONE);
        // Earlier scripts are dropped so answer sees only what the test itself triggers.
        page.scripts.clear();
    }

    /** The JSON the app passed to yy.method in its last script, as JS reads the string literal. */
    private JSONObject answer(String method) throws Exception {
        String prefix = "javascript:yy." + method + "('";
        // null when no script has run; the assert then fails showing the script, or null.
        String script = page.scripts.isEmpty() ? null : page.scripts.get(page.scripts.size() - 1);
        assertTrue(script, script != null && script.startsWith(prefix) && script.endsWith("')"));
        // The prefix is cut off and the trailing "')" (2 characters) dropped; unescapeEcmaScript
        // turns the JS string literal back into JSON text.
        return new JSONObject(StringEscapeUtils.unescapeEcmaScript(script.substring(prefix.length(), script.length() - 2)));
    }

    /** The user closes the full-screen ad on top. */
    private void closeAd() {
        ArrayList<View> closes = new ArrayList<>();
        // Collects every view whose text contains "×"; the last one found is clicked as the close
        // of the ad on top.
        activity.getWindow().getDecorView().findViewsWithText(closes, "×", View.FIND_VIEWS_WITH_TEXT);
        closes.get(closes.size() - 1).performClick();
        run(200);
    }

    @Test
    public void launchShowsSplashThenGameWithBridge() {
        launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_splash_layout).getVisibility());
        assertTrue(((ViewGroup) activity.findViewById(R.id.splash_container)).getChildCount() > 0);
        runUntil(8000, () -> activity.findViewById(R.id.cl_splash_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_page).getVisibility());
        assertTrue(InitApp.isInitX5());
        // Exactly one URL was loaded, the game URL, with the bridge already attached.
        assertEquals(Arrays.asList("yy " + AppConfig.gameUrl), page.loads);
    }

    @Test
    public void adsAnswerThePage() throws Exception {
        game();
        yy.interstitialAdLoad("257");
        // The load answers from the ad's callback, so the test waits for the first script.
        runUntil(3000, () -> !page.scripts.isEmpty());
        assertEquals("{\"adId\":\"257\"}", answer("interstitialAdOnLoad").toString());
        yy.interstitialAdShow("257");
        run(200);
        assertEquals("{\"adId\":\"257\"}", answer("interstitialAdShow").toString());
        closeAd();
        yy.interstitialAdLoad("999");
        run(500);
        // The errorMsg names slot 999 as having no usable ad config.
        assertEquals("广告位999没有可用的广告配置", answer("interstitialAdLoadFailed").getString("errorMsg"));

        yy.rewardedVideoAdLoad("258");
        run(1000);
        assertEquals("{\"adId\":\"258\"}", answer("rewardedVideoAdOnLoad").toString());
        yy.rewardedVideoAdShow("258");
        run(200);
        assertEquals("{\"adId\":\"258\"}", answer("rewardedVideoAdShow").toString());
        closeAd();
        // closeAd has already run the looper, so the close answer with isEnded true is the last
        // script.
        assertEquals("{\"adId\":\"258\",\"isEnded\":true}", answer("rewardedVideoAdClose").toString());
        yy.rewardedVideoAdLoad("999");
        run(500);
        assertEquals("广告位999没有可用的广告配置", answer("rewardedVideoAdLoadFailed").getString("errorMsg"));
    }

    @Test
    public void nativeAdShownOverTheGame() throws Exception {
        // TouTiao's ad only at 259: no random pick between its sources
        server.data().getAsJsonArray("adConfigList").asList().removeIf(ad -> ad.getAsJsonObject().get("adId").getAsInt() == 2592);
        game();
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        // Slot 999 has no config: the show adds nothing to the container and the page gets no
        // script at all, not even a failure.
        yy.nativeAdLoad("999");
        run(500);
        yy.nativeAdShow("999");
        run(200);
        assertEquals(0, container.getChildCount());
        assertTrue(page.scripts.toString(), page.scripts.isEmpty());

        yy.nativeAdLoad("259");
        run(500);
        assertEquals("{\"adId\":\"259\"}", answer("nativeAdOnLoad").toString());
        yy.nativeAdShow("259");
        run(200);
        assertEquals(View.VISIBLE, container.getVisibility());
        // One ad view, the one for slot 259, in the container.
        assertEquals(1, container.getChildCount());
        assertEquals("{\"adId\":\"259\"}", answer("nativeAdShow").toString());
        // Only the start of the event is checked; the fields after ad_id=259 are left free.
        assertTrue(MobclickAgent.getEvents().stream().anyMatch(event -> event.startsWith("report_native_ad_show {ad_id=259")));
    }

    @Test
    public void userLoginAndSettings() throws Exception {
        game();
        lastTapLongAgo();
        yy.wxLogin();
        run(100);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // With no WeChat package installed, the tap only shows this toast.
        assertEquals("您还未安装微信！", toast.getText().toString());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // A package with the WeChat name and a signature, so the app now finds it installed.
        weChat.signatures = new Signature[]{new Signature("00")};
        Shadows.shadowOf(app().getPackageManager()).installPackage(weChat);
        lastTapLongAgo();
        yy.wxLogin();
        run(100);
        ShadowActivity screen = Shadows.shadowOf(activity);
        // The tap now opens WeChatLoginActivity for a result, with request code CODE_WX_LOGIN.
        ShadowActivity.IntentForResult login = screen.getNextStartedActivityForResult();
        assertEquals(WeChatLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(MainActivity.CODE_WX_LOGIN, login.requestCode);
        // The login screen's OK comes back first; the user only arrives afterwards, through the
        // stored preference and the "userInfo" bus post.
        screen.receiveResult(login.intent, android.app.Activity.RESULT_OK, new Intent());
        // WeChat answers: WXEntryActivity stores the user and tells the screens.
        SPUtils.getInstance().put("userInfo", USER);
        HRxBus.getInstance().post("userInfo", USER);
        run(100);
        // The bus post makes the screen send the user to the page, parsed here from the userInfo
        // script.
        JSONObject user = answer("userInfo");
        assertEquals("o1 Li \"Q\" http://img/1.png", user.getString("wechatAccount") + " " + user.getString("nickName") + " " + user.getString("avatar"));
        page.scripts.clear();
        // A later OK result, with the user stored, sends userInfo again from the stored user.
        screen.receiveResult(login.intent, android.app.Activity.RESULT_OK, new Intent());
        run(100);
        assertEquals("o1", answer("userInfo").getString("wechatAccount"));

        lastTapLongAgo();
        // The ids JSON becomes the UserIdBean extra (displayUserId 77); wxUserInfo comes from the
        // stored user, openid o1.
        yy.openSettingPage("{\"userId\":5,\"displayUserId\":77}");
        run(100);
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(MainActivity.CODE_LOGOUT, settings.requestCode);
        assertEquals(77L, (long) ((UserIdBean) settings.intent.getSerializableExtra("userIdBean")).getDisplayUserId());
        assertEquals("o1", ((WxUserInfoBean) settings.intent.getSerializableExtra("wxUserInfo")).getOpenid());
        // the screen's own settings button shows the same user
        lastTapLongAgo();
        // The screen's own settings button passes the ids from the page's last openSettingPage
        // call, so 77 is seen again.
        activity.findViewById(R.id.iv_setting).performClick();
        settings = screen.getNextStartedActivityForResult();
        assertEquals(77L, (long) ((UserIdBean) settings.intent.getSerializableExtra("userIdBean")).getDisplayUserId());
    }

    @Test
    public void progressAndSuccessDriveTheLoadingPage() {
        game();
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        ViewGroup.MarginLayoutParams indicator = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.iv_progress_indicator).getLayoutParams();
        // The indicator's left margin moves over a 230 dp track in proportion to progress: 50
        // gives track / 2, and 120 is held to 100, giving the full track.
        int track = DisplayUtil.dp2px(app(), 230f);
        yy.gameLoadProgress(50);
        run(100);
        assertEquals(50, bar.getProgress());
        assertEquals(track / 2, indicator.leftMargin);
        yy.gameLoadProgress(120);
        run(100);
        assertEquals(100, bar.getProgress());
        assertEquals(track, indicator.leftMargin);
        yy.gameLoadSuccess();
        run(100);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_page).getVisibility());
    }

    @Test
    public void reportPostAndNetworkType() throws Exception {
        game();
        yy.report("level_up", "{\"level\":\"3\"}");
        // Empty params are recorded as an empty map, "share {}".
        yy.report("share", "");
        run(100);
        assertTrue(MobclickAgent.getEvents().containsAll(Arrays.asList("level_up {level=3}", "share {}")));

        // BackendServer.ok puts "hi" into {"code":"0","error":"","data":"hi"}; the app hands the
        // page that body Base64 encoded, URL-safe, as decoded below.
        server.route("/game/api", (body, query) -> BackendServer.ok("hi"));
        yy.post(server.host() + "/game/api", "{\"a\":1}", "onAnswer");
        runUntil(3000, () -> !page.scripts.isEmpty());
        JSONObject answer = answer("onAnswer");
        assertEquals(0, answer.getInt("code"));
        assertEquals("success", answer.getString("errorMsg"));
        assertEquals("{\"code\":\"0\",\"error\":\"\",\"data\":\"hi\"}",
                new String(Base64.decode(answer.getString("response"), Base64.URL_SAFE)));
        // The body reached the server unchanged.
        assertEquals(Arrays.asList("{\"a\":1}"), server.posted("/game/api"));
        yy.post(server.host() + "/game/none", "{}", "onNone");
        // Waits for the second script, the answer to onNone.
        runUntil(3000, () -> page.scripts.size() == 2);
        answer = answer("onNone");
        assertEquals(-1, answer.getInt("code"));
        assertTrue(answer.getString("errorMsg"), answer.getString("errorMsg").startsWith("code = 404"));

        // With Wi-Fi as the active network, getNetworkType answers 1.
        Shadows.shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, yy.getNetworkType());
    }

    @Test
    public void logoutFromSettingsReloadsTheGame() throws Exception {
        // The user is stored before launch, so settings open with a user to forget.
        SPUtils.getInstance().put("userInfo", USER);
        game();
        lastTapLongAgo();
        yy.openSettingPage("{\"userId\":5,\"displayUserId\":77}");
        run(100);
        ShadowActivity.IntentForResult open = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The settings screen is built from the intent MainActivity started, with the same extras.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open.intent).setup().get();
        int loads = page.loads.size();
        // Logout posts "logout" on the bus, and the live game screen loads the game URL again, one
        // load more.
        settings.findViewById(R.id.tv_logout).performClick();
        run(100);
        assertEquals(loads + 1, page.loads.size());
        assertEquals("yy " + AppConfig.gameUrl, page.loads.get(loads));
        // Delivering the settings' OK result reloads the game once more, so the bus and the result
        // each cause a load.
        Shadows.shadowOf(activity).receiveResult(open.intent, Shadows.shadowOf(settings).getResultCode(), Shadows.shadowOf(settings).getResultIntent());
        assertEquals(loads + 2, page.loads.size());
        assertEquals("yy " + AppConfig.gameUrl, page.loads.get(loads + 1));
        yy.getUserInfo();
        run(100);
        // After logout the stored user is blank, so getUserInfo answers an empty wechatAccount.
        assertEquals("", answer("userInfo").getString("wechatAccount"));

        // a screen that is gone no longer listens
        controller.pause().stop().destroy();
        HRxBus.getInstance().post("logout", true);
        // After destroy the bus post adds no load, so the screen stopped listening when it went
        // away.
        assertEquals(loads + 2, page.loads.size());
    }
}
