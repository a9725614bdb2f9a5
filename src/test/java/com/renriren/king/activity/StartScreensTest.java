/*
 * Robolectric tests for the consent, splash and in-app web screens. Each test builds its
 * activities from scratch, clicks their views or calls their callbacks, and then checks what
 * happened: the intents recorded by the application shadow, the stored consent flag, the analytics
 * events kept by MobclickAgent, and the ad database. The helper nextWebUrl takes the next started
 * activity, checks that it is WebViewActivity, and returns its URL extra, so each call uses up one
 * recorded start.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.renriren.king.AppTest;
import com.renriren.king.R;
import com.renriren.king.config.AppConfig;
import com.renriren.king.utils.OpenUtils;
import com.umeng.analytics.MobclickAgent;
import com.vallaria.ad.utils.GreenDaoManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/** The screens around the start: consent (J2), splash (J11) and the in-app web page (J10). */
public class StartScreensTest extends AppTest {

    /**
     * The event list lives beyond a single test, so it is cleared first. Otherwise a
     * report_application_start left by an earlier agree click would break refuseLeaves' isEmpty
     * check.
     */
    @Before
    public void clearEvents() {
        MobclickAgent.getEvents().clear();
    }

    /** J2: the two links open the contract and privacy pages; agree stores consent and starts the SDKs at once. */
    @Test
    public void consentLinksAndAgree() {
        // setup() runs create, start and resume, so the views and the span text exist before they
        // are looked up.
        AuthorizationActivity screen = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        TextView content = screen.findViewById(R.id.tv_content);
        // The cast works only because the consent text is built with clickable spans; plain text
        // would throw ClassCastException here.
        Spanned text = (Spanned) content.getText();
        Map<String, String> opened = new HashMap<>();
        // Each click starts one activity, so nextWebUrl is read right after that click to pair the
        // link's own text with its own URL. The pairs are compared as maps, so the order of the
        // spans does not matter.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
            opened.put(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString(), nextWebUrl());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("《用户协议》", "https://html.example/app/contract/index.html");
        expected.put("《隐私政策》", "https://html.example/app/privacy/index.html");
        // Map equality also fails if a link is added or missing, not only if a URL is wrong.
        assertEquals(expected, opened);

        screen.findViewById(R.id.tv_agree).performClick();
        assertTrue(AppConfig.isAuthorized());
        assertTrue(screen.isFinishing());
        assertTrue(MobclickAgent.getEvents().contains("report_application_start {}"));
        // Starting the ad SDK runs asynchronously, so the test waits until it has stored at least
        // one ad config row.
        runUntil(30000, () -> GreenDaoManager.getInstance().getDaoSession().getAdConfigListBeanDao().count() > 0);
    }

    /** Refuse (or back) leaves without consent and starts nothing. */
    @Test
    public void refuseLeaves() {
        AuthorizationActivity screen = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        screen.findViewById(R.id.tv_refuse).performClick();
        assertTrue(screen.isFinishing());
        // A fresh instance is needed because the first one is already finishing; this one covers
        // the back-press path.
        AuthorizationActivity again = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertFalse(AppConfig.isAuthorized());
        // A null session shows that the ad SDK's database was never opened when consent was
        // refused.
        assertNull(GreenDaoManager.getInstance().getDaoSession());
        assertTrue(MobclickAgent.getEvents().isEmpty());
    }

    /** J11: without consent the splash opens the consent screen; once agreed, it opens the H5 review page and ends. */
    @Test
    public void splashRoutesByConsent() {
        // With no consent, the splash starts the consent screen itself but does not finish (see
        // the check below), so it can still route once the user returns.
        ActivityController<SplashActivityNew> splash = Robolectric.buildActivity(SplashActivityNew.class).setup();
        Intent consent = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), consent.getComponent().getClassName());
        assertFalse(splash.get().isFinishing());

        // Pausing and resuming the splash around the agree click mimics the consent screen
        // covering it; the resume is where consent is checked again.
        splash.pause();
        // The consent activity is built from the intent the splash recorded, so it runs with that
        // intent's extras.
        Robolectric.buildActivity(AuthorizationActivity.class, consent).setup().get().findViewById(R.id.tv_agree).performClick();
        splash.resume();
        assertEquals("https://h5.example/idiom-frontend_cynr/review4/home.html", nextWebUrl());
        assertTrue(splash.get().isFinishing());
    }

    /** J10: OpenUtils opens a web link in WebViewActivity: the URL loads, the page title shows, back steps through history, then close leaves. */
    @Test
    public void webPage() {
        // openUrl only records the start, so the page is then built by hand from that recorded
        // intent.
        OpenUtils.openUrl(app(), "https://h5.example/news.html");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                Shadows.shadowOf(app()).getNextStartedActivity()).setup();
        WebView web = page.get().findViewById(R.id.web_view);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals("https://h5.example/news.html", shadow.getLastLoadedUrl());

        TextView title = page.get().findViewById(R.id.tv_title);
        // The chrome client the activity installed is called directly to simulate the page
        // reporting its title.
        shadow.getWebChromeClient().onReceivedTitle(web, "每日成语");
        assertEquals("每日成语", title.getText().toString());
        // A title that is just the URL leaves the earlier title in place.
        shadow.getWebChromeClient().onReceivedTitle(web, "https://h5.example/news.html");
        assertEquals("每日成语", title.getText().toString());

        // Two history entries make back possible, so the back button steps back once instead of
        // finishing the page.
        shadow.pushEntryToHistory("https://h5.example/news.html");
        shadow.pushEntryToHistory("https://h5.example/news2.html");
        page.get().findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.iv_close).getVisibility());
        page.get().findViewById(R.id.iv_close).performClick();
        assertTrue(page.get().isFinishing());
    }

    /** J10: a page shown over the lock screen, reported on load, and opening its deep link when closed. */
    @Test
    public void webPageOptions() {
        // The true argument is what yields FLAG_SHOW_WHEN_LOCKED below. Map.of is wrapped in a
        // HashMap because Intent has no Map overload, and the declared HashMap type selects
        // putExtra(Serializable).
        Intent intent = WebViewActivity.getIntent(app(), "https://h5.example/gift.html", true)
                .putExtra(WebViewActivity.EXTRA_KEY_FINISH_DEEP_LINK, "idiom://home")
                .putExtra(WebViewActivity.EXTRA_KEY_IS_REPORT, true)
                .putExtra(WebViewActivity.EXTRA_KEY_REPORT_NAME, "report_gift_page")
                .putExtra(WebViewActivity.EXTRA_KEY_REPORT_PARAMS, new HashMap<>(Map.of("from", "push")));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // The reported parameters are the given ones plus the page url.
        assertTrue(MobclickAgent.getEvents().contains("report_gift_page {from=push, url=https://h5.example/gift.html}"));

        // With no history, back leaves the page and launches the finish deep link as an
        // ACTION_VIEW intent.
        page.findViewById(R.id.iv_back).performClick();
        Intent deepLink = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertEquals("idiom://home", deepLink.getDataString());
        assertTrue(page.isFinishing());
    }

    private static String nextWebUrl() {
        Intent intent = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(WebViewActivity.EXTRA_KEY_URL);
    }
}
