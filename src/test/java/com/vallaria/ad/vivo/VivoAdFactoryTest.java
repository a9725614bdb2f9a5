package com.vallaria.ad.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.AdSourceTest;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.YoYoAd;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Vivo, which starts only on vivo phones, directly and as GroMore's custom network.
 */
public class VivoAdFactoryTest extends AdSourceTest {

    /** On another maker's phone Vivo is not started, so its position has no source. */
    @Test
    public void notStartedOnOtherPhones() throws Exception {
        // The phone maker alone decides whether Vivo starts. Any maker other than vivo leaves it
        // unstarted.
        phone("Xiaomi");
        IAdFactory factory = serve(15, "vivo_media", 0, "vivo_interstitial");
        factory.setAdInteractionListener(interaction());
        factory.getInteraction2(POSITION, 5);
        run(100);

        assertFalse(AdSdkInfo.getInstance().isHasVivo());
        // The no-source failure is the only event, since Vivo is not started.
        assertEquals(Collections.singletonList("fail 没有适合的广告来源"), events);
    }

    /** On a vivo phone Vivo serves the video interstitial; show, click and close reach the caller. */
    @Test
    public void videoInterstitialOnAVivoPhone() throws Exception {
        phone("vivo");
        IAdFactory factory = serve(15, "vivo_media", 0, "vivo_interstitial");
        factory.setAdInteractionListener(interaction());
        factory.getInteraction2(POSITION, 5);
        runUntil(2000, () -> ad != null);

        showClickClose();

        assertEquals(Arrays.asList("ready", "show", "click", "close"), events);
    }

    /** Two video interstitials asked at once: each plays its own ad, and its events reach its own caller's ad. */
    @Test
    public void overlappingInterstitialsPlayTheirOwnAds() throws Exception {
        phone("vivo");
        IAdFactory factory = serve(15, "vivo_media", 0, "vivo_interstitial");
        factory.setAdInteractionListener(interaction());
        factory.getInteraction2(POSITION, 5);
        // Both requests go out before either answers, so their ads overlap.
        factory.getInteraction2(POSITION, 6);
        runUntil(2000, () -> handed.size() == 2);
        playEach();
    }

    /** Two reward videos asked at once: each plays its own ad to its reward. */
    @Test
    public void overlappingRewardVideosPlayTheirOwnAds() throws Exception {
        phone("vivo");
        IAdFactory factory = serve(15, "vivo_media", 0, "vivo_reward");
        factory.setAdRewardVideoListener(rewardVideo());
        factory.getRewardVideo(POSITION, 9, "user", "coin", 5);
        factory.getRewardVideo(POSITION, 10, "user", "coin", 5);
        runUntil(2000, () -> handed.size() == 2);
        playEach();
    }

    /** Two express ads one after the other: a tap on the first reaches the first. */
    @Test
    public void expressAdsKeepTheirOwnEvents() throws Exception {
        phone("vivo");
        IAdFactory factory = serve(15, "vivo_media", 2, "vivo_express");
        factory.setAdView(adView());
        factory.getExpressAd(POSITION, 7, 1, 600);
        runUntil(2000, () -> ads != null);
        YoYoAd first = ads.get(0);
        // Cleared so that the wait below ends only on the second answer.
        ads = null;
        factory.getExpressAd(POSITION, 7, 1, 600);
        runUntil(2000, () -> ads != null);
        // The recorder is on the first ad only. A click routed to the second ad would leave this
        // list empty.
        List<String> heard = record(first);
        ((ViewGroup) first.getView()).getChildAt(0).performClick();
        assertEquals(Collections.singletonList("onAdClick"), heard);
    }

    /** Each ad handed over is shown, tapped and closed, and tells its own events. */
    private void playEach() {
        // Copied, since playing may change handed.
        for (YoYoAd each : new ArrayList<>(handed)) {
            List<String> heard = record(each);
            ad = each;
            showClickClose();
            assertEquals(Arrays.asList("adShow", "onAdClick", "adDismissed"), heard);
        }
    }

    /** The events an ad tells its callbacks. */
    private static List<String> record(YoYoAd ad) {
        List<String> heard = new ArrayList<>();
        ad.addCallback((YoYoAd.Callback) Proxy.newProxyInstance(YoYoAd.Callback.class.getClassLoader(),
                new Class<?>[]{YoYoAd.Callback.class}, (proxy, method, args) -> heard.add(method.getName()) ? null : null));
        return heard;
    }

    /**
     * GroMore serves a placement of its custom Vivo network through the project's Vivo reward
     * adapter: refused on another maker's phone, played to its reward on a vivo phone.
     */
    @Test
    public void groMoreRewardThroughTheVivoAdapter() throws Exception {
        phone("Xiaomi");
        IAdFactory factory = serve(12, "5000001", 0, "vivo:vivo_reward");
        factory.setAdRewardVideoListener(rewardVideo());
        factory.getRewardVideo(POSITION, 9, "user", "coin", 5);
        run(100);
        // The adapter refuses before any Vivo request.
        assertEquals(Collections.singletonList("fail 0_非vivo手机不请求vivo广告"), events);

        events.clear();
        // The same factory is reused. Only the maker changes, and that lets the adapter request.
        phone("vivo");
        factory.getRewardVideo(POSITION, 9, "user", "coin", 5);
        runUntil(2000, () -> ad != null);
        showClickClose();
        run(100);

        assertEquals(Arrays.asList("success", "show", "click", "reward", "close"), events);
    }
}
