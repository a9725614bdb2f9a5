package com.vallaria.ad.confusion;

import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.AdTest;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.YoYoAdManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A2, the splash through IAdFactory.getSplash as the game screen asks for it, the request rules, and
 * A7, quotas and switches.
 */
public class AdFactoryTest extends AdTest {
    /**
     * Source 1 shows as BAIDU and 3 as TOU_TIAO in the events. Baidu's 0 where TouTiao has 1 is
     * the missing weight the first test relies on.
     */
    private static final String BAIDU = row(256, 1, "b256", 0, 0);
    private static final String TOUTIAO = row(256, 3, "887000256", 1, 0);

    @Test
    public void splashShowsFromTheWeightedFirstSourceUntilSkipped() {
        // Baidu comes first in the config but has no weight, so TouTiao is asked first.
        start(BAIDU, TOUTIAO);
        assertEquals("startRequestAd TOU_TIAO, adReady TOU_TIAO, adShow TOU_TIAO", splash(256));
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        ad.performClick();
        ad.getChildAt(1).performClick(); // its skip label
        run(8000); // past the overall timeout: a splash shown stays answered
        assertEquals("startRequestAd TOU_TIAO, adReady TOU_TIAO, adShow TOU_TIAO, adClick TOU_TIAO, adDismissed TOU_TIAO", events());
    }

    @Test
    public void failedSourceFallsBackToTheNextWithinTheTimeout() {
        // TouTiao with an empty id fails with "code id is empty", so every splash falls back to
        // the weightless Baidu row.
        start(BAIDU, row(256, 3, "", 1, 0));
        for (int i = 0; i < 6; i++) { // the source without weight is drawn after the weighted one, every time
            container.removeAllViews();
            assertEquals("startRequestAd TOU_TIAO, startRequestAd BAIDU, adReady BAIDU, adShow BAIDU", splash(256));
        }
        // Past the overall timeout (1 ms here) the failure is final.
        events.clear();
        // The 1L is the overall timeout. It is spent before TouTiao's failure arrives, so Baidu is
        // never asked.
        splashFactory().getSplash(activity, 256, 7, container, new View(activity), 1.0, 1L, 5000);
        run(100);
        assertEquals("startRequestAd TOU_TIAO, adFail TOU_TIAO code id is empty", events());
    }

    @Test
    public void requestWithoutSourceFailsAtOnce() {
        start(row(256, 13, "s256", 1, 0), row(258, 13, "s258", 1, 0)); // Sigmob, not started
        // Position 256 has a config but only an unstarted source. Position 999 has no config at
        // all, so its failure text differs.
        assertEquals("adFail  没有适合的广告来源", splash(256));
        assertEquals("adFail  广告位999没有可用的广告配置", splash(999));
        events.clear();
        IAdFactory factory = splashFactory();
        factory.setAdRewardVideoListener(listener(IAdRewardVideoListener.class));
        // Position 258 also has only the Sigmob row, so the reward path gives the same no-source
        // failure as the splash.
        factory.getRewardVideo(258, 7, "", "", 5);
        run(100);
        assertEquals("adFail  没有适合的广告来源", events());
    }

    // A7: the quota strategies of the backend's quota config (limits lowered where counting up to them
    // would be long) and the two switches.

    @Test
    public void switchesRefuseOrSkipASource() {
        start(BAIDU, TOUTIAO);
        // The switch is static, so it is cleared again before the next request.
        AdFactory.sDisableAdRequest = true;
        assertEquals("adFail -1 不允许请求广告", splash(256));
        AdFactory.sDisableAdRequest = false;
        events.clear();
        IAdFactory factory = splashFactory();
        // 3 is TouTiao's source, so the weightless Baidu row serves.
        factory.setDisableAdSource(3);
        factory.getSplash(activity, 256, 7, container, null, 1.0, 7000L, 5000);
        run(100);
        assertEquals("startRequestAd BAIDU, adReady BAIDU, adShow BAIDU", events());
    }

    @Test
    public void splashesOverTheLimitAreRefused() {
        // With a limit of 1, the first splash shows and the second is refused.
        quota(1, "totalTimes", 1); // then strategy "1": stop
        start(TOUTIAO);
        assertEquals("startRequestAd TOU_TIAO, adReady TOU_TIAO, adShow TOU_TIAO", splash(256));
        assertEquals("adFail  开屏广告展示次数已达上限", splash(256));
    }

    @Test
    public void repeatedClicksSwitchThePlatform() {
        start(BAIDU, TOUTIAO); // TouTiao splash: 3 repeated clicks, then strategy "3"
        splash(256);
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // Three clicks reach the repeated-click count of 3, so the next splash skips TouTiao.
        for (int i = 0; i < 3; i++) {
            ad.performClick();
        }
        container.removeAllViews();
        assertEquals("startRequestAd BAIDU, adReady BAIDU, adShow BAIDU", splash(256));
    }

    @Test
    public void nativeOverTheLimitComesFromTheBottomPosition() {
        quota(2, "totalTimes", 1); // then strategy "2": bottom position 260 (own platform)
        start(row(259, 3, "887000259", 1, 2), row(260, 6, "1001", 1, 2));
        IAdFactory factory = YoYoAdManager.getAdFactory(activity);
        factory.setAdView(listener(IAdView.class));
        factory.getExpressAd(259, 7, 1, 600);
        run(100);
        // The ad counts as shown only once its view is attached, which puts the second request
        // over the limit of 1.
        container.addView(ads.get(0).getView()); // shown
        factory.getExpressAd(259, 7, 1, 600);
        runUntil(30000, () -> events.size() == 5);
        assertEquals("startRequestAd TOU_TIAO, adSuccess TOU_TIAO, adShow TOU_TIAO, startRequestAd YOYO_PLAT, adSuccess YOYO_PLAT", events());
        // 1001 is the id of the bottom position 260.
        assertEquals("1001", ads.get(1).getAdPlaceId());
    }

    @Test
    public void interstitialsOverTheLimitComeOncePerMinute() {
        quota(3, "totalTimes", 1); // then strategy "61": one request per stopTime (1) minute
        start(row(257, 3, "887000257", 1, 0));
        IAdFactory factory = YoYoAdManager.getAdFactory(activity);
        factory.setAdInteractionListener(listener(IAdInteractionListener.class));
        factory.getInteraction(257, 7);
        run(100);
        ads.get(0).show(activity);
        factory.getInteraction(257, 7);
        run(100);
        assertEquals("startRequestAd TOU_TIAO, adReady TOU_TIAO, adShow TOU_TIAO, adFail  插屏广告展示次数已达上限", events());
        // a minute after the last request
        app().getSharedPreferences("yoyo_ad_quota", 0).edit().putLong("last_3", System.currentTimeMillis() - 60000).commit();
        events.clear();
        factory.getInteraction(257, 7);
        run(100);
        // Nothing calls show this time, so the ad only reaches ready.
        assertEquals("startRequestAd TOU_TIAO, adReady TOU_TIAO", events());
    }
}
