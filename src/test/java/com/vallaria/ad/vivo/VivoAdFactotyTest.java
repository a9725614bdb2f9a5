package com.vallaria.ad.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vallaria.ad.AdSourceTest;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.IAdFactory;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * Vivo, which starts only on vivo phones, directly and as GroMore's custom network.
 */
public class VivoAdFactotyTest extends AdSourceTest {

    /** On another maker's phone Vivo is not started, so its position has no source. */
    @Test
    public void notStartedOnOtherPhones() throws Exception {
        phone("Xiaomi");
        IAdFactory factory = serve(15, "vivo_media", 0, "vivo_interstitial");
        factory.setAdInteractionListener(interaction());
        factory.getInteraction2(POSITION, 5);
        run(100);

        assertFalse(AdSdkInfo.getInstance().isHasVivo());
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
        assertEquals(Collections.singletonList("fail 0_非vivo手机不请求vivo广告"), events);

        events.clear();
        phone("vivo");
        factory.getRewardVideo(POSITION, 9, "user", "coin", 5);
        runUntil(2000, () -> ad != null);
        showClickClose();
        run(100);

        assertEquals(Arrays.asList("success", "show", "click", "reward", "close"), events);
    }
}
