/*
 * Drives the game's interstitial, rewarded video and native ad calls through CocosCallAndroid on
 * an opened GameActivity, and checks the callback scripts the bridge sends back. Each test opens
 * the game with openGame, makes a bridge call, advances the looper with run so the ad's callbacks
 * reach the main thread, then reads js(), mostly by its last entry. AdCache's static maps are
 * emptied before each test, so an ad loaded in one test cannot answer another.
 */
package com.renriren.king.JsAndroidTrans;

import android.view.View;
import android.view.ViewGroup;

import com.renriren.king.R;
import com.renriren.king.activity.GameActivity;
import com.renriren.king.activity.GameTest;
import com.renriren.king.ad.AdCache;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J4: the game's ads through the Cocos bridge, answered through AndroidCallCocosUtils. */
public class CocosAdsTest extends GameTest {

    /**
     * AdCache keeps loaded ads and their times in static maps that outlive a test's app; both are
     * cleared by reflection through GameTest.map, so the two maps stay in step.
     */
    @Before
    public void clearAdCache() throws Exception {
        map(AdCache.class, "cacheAds").clear();
        map(AdCache.class, "cacheTimes").clear();
    }

    @Test
    public void interstitialsLoadShowAndCloseOnce() {
        GameActivity game = openGame().get();
        // The same load, show, close, show-again cycle runs once through interstitialAdLoad and
        // once through newInterstitialAdLoad, so both load entries are checked against the same
        // show and close answers for id 257.
        for (boolean newKind : new boolean[]{false, true}) {
            if (newKind) {
                CocosCallAndroid.newInterstitialAdLoad("257");
            } else {
                CocosCallAndroid.interstitialAdLoad("257");
            }
            // The load answers later, from the ad's callback; run(500) lets it reach js() before
            // the check.
            run(500);
            assertTrue(js().contains("interstitialAdOnLoad('{\"adId\":\"257\"}')"));
            CocosCallAndroid.interstitialAdShow("257");
            run(500);
            assertTrue(js().contains("interstitialAdShow('{\"adId\":\"257\"}')"));
            // The close control is found by its "×" text anywhere in the window; withText returns
            // the last match under the decor view.
            withText(game.getWindow().getDecorView(), "×").performClick();
            run(500);
            assertTrue(js().contains("interstitialAdClose('{\"adId\":\"257\",\"isEnded\":true}')"));
            // a shown ad is used up
            CocosCallAndroid.interstitialAdShow("257");
            run(500);
            // assertEquals on last() means the failure must be the newest script, not just one
            // somewhere in the list.
            assertEquals("interstitialAdShowFailed('{\"adId\":\"257\"}')", last());
            // Without this clear, the first pass's scripts would satisfy the contains checks of
            // the second pass.
            js().clear();
        }
        CocosCallAndroid.interstitialAdLoad("999");
        run(500);
        // Slot 999 has no ad config, so the load fails; only the prefix is checked because the
        // JSON goes on with the error text.
        assertTrue(last(), last().startsWith("interstitialAdLoadFailed('{\"adId\":\"999\","));
    }

    @Test
    public void rewardVideoEndsWithTheVerifiedReward() {
        GameActivity game = openGame().get();
        CocosCallAndroid.rewardedVideoAdShow("258");
        run(500);
        // Show before any load fails at once, because the cache was emptied in clearAdCache.
        assertEquals("rewardedVideoAdShowFailed('{\"adId\":\"258\"}')", last());
        CocosCallAndroid.rewardedVideoAdLoad("258");
        run(500);
        assertEquals("rewardedVideoAdOnLoad('{\"adId\":\"258\"}')", last());
        CocosCallAndroid.rewardedVideoAdShow("258");
        run(500);
        assertEquals("rewardedVideoAdShow('{\"adId\":\"258\"}')", last());
        withText(game.getWindow().getDecorView(), "×").performClick();
        run(500);
        assertEquals("rewardedVideoAdClose('{\"adId\":\"258\",\"isEnded\":true}')", last());
    }

    @Test
    public void nativeAdShownInItsContainerAndClosed() {
        GameActivity game = openGame().get();
        ViewGroup container = game.findViewById(R.id.native_ad_container);
        CocosCallAndroid.nativeAdLoad("259");
        run(500);
        assertEquals("nativeAdOnLoad('{\"adId\":\"259\"}')", last());
        CocosCallAndroid.nativeAdShow("259");
        run(500);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNotNull(withText(container, "Pangle express ad 887000259"));
        assertEquals("nativeAdShow('{\"adId\":\"259\"}')", last());
        // nativeAdClose takes no id: it hides the container and removes every ad view from it.
        CocosCallAndroid.nativeAdClose();
        run(100);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    private static String last() {
        // Throws on an empty js(), since the index would be -1; callers use it only after at least
        // one script was sent.
        return js().get(js().size() - 1);
    }
}
