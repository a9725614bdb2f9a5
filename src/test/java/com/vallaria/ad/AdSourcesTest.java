package com.vallaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.main.YoYoMediaView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ad sources, each serving the caller an ad kind it serves: Baidu, Mbridge, Sigmob, Kuaishou,
 * Tencent GDT, TouTiao (Pangle) and the own platform.
 */
public class AdSourcesTest extends AdSourceTest {

    /** A Baidu express feed ad reaches the caller; its exposure, click and dislike follow. */
    @Test
    public void baiduExpressFeedAd() {
        // Source 1 is Baidu, and positionType 2 asks for an express ad.
        IAdFactory factory = serve(1, "baidu_app", 2, "baidu_feed");
        factory.setAdView(adView());
        factory.getExpressAd(POSITION, 7, 1, 600);
        // Loading must answer within 2 s of the test clock.
        runUntil(2000, () -> ads != null);

        YoYoAd feed = ads.get(0);
        feed.bindDislike(activity, new DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                events.add("dislike");
            }

            @Override
            public void onCancel() {
            }
        });
        View view = feed.getView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // The exposure call is what reports "show".
        feed.exposure(view);
        run(100);
        view.performClick();
        // The view's first child holds the creative, and its last child is the dislike corner.
        close(((ViewGroup) view).getChildAt(0));

        assertEquals(Arrays.asList("success", "show", "click", "dislike"), events);
        // One success, one show and one click in the statistics, under their own codes.
        assertEquals(Arrays.asList(1L, 1L, 1L), Arrays.asList(statistics(11), statistics(3), statistics(5)));
    }

    /** A Baidu banner fills the caller's container and reports show, click and close. */
    @Test
    public void baiduBanner() {
        IAdFactory factory = serve(1, "baidu_app", 0, "baidu_banner");
        factory.setAdBannerListener(banner());
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        factory.getBanner(POSITION, 8, parent, -1, 150);
        // A banner adds and shows itself, so the test waits for "show" rather than for an ad.
        runUntil(2000, () -> events.contains("show"));

        // The container's first child wraps the creative.
        View creative = ((ViewGroup) parent.getChildAt(0)).getChildAt(0);
        creative.performClick();
        close(creative);

        assertEquals(Arrays.asList("success", "show", "click", "close"), events);
    }

    /** An Mbridge express ad, its native view styled by the factory, reaches the caller; show and click follow. */
    @Test
    public void mbridgeExpressAd() {
        IAdFactory factory = serve(14, "1001_appkey", 2, "2001_3001");
        factory.setAdView(adView());
        factory.getExpressAd(POSITION, 7, 1, 600);
        runUntil(2000, () -> ads != null);

        View view = ads.get(0).getView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // There is no exposure call here. "show" is reported once the attached view has been laid
        // out.
        run(100);
        view.performClick();

        assertEquals(Arrays.asList("success", "show", "click"), events);

        // asked with the application context, as the app's native ads ask, it fails at once
        events.clear();
        IAdFactory appFactory = YoYoAdManager.getAdFactory(app());
        appFactory.setAdView(adView());
        appFactory.getExpressAd(POSITION, 7, 1, 600);
        run(100);
        // Exactly one event arrives: the failure, with no success before it.
        assertEquals(1, events.size());
        // The failure message is the exception's text.
        assertTrue(events.get(0), events.get(0).startsWith("fail java.lang.ClassCastException"));
    }

    /** An Mbridge reward video plays through to one reward, counted once, as is its success. */
    @Test
    public void mbridgeRewardVideoRewardsOnce() {
        IAdFactory factory = serve(14, "1001_appkey", 2, "2001_3002");
        factory.setAdRewardVideoListener(rewardVideo());
        factory.getRewardVideo(POSITION, 9, "user", "coin", 5);
        runUntil(2000, () -> ad != null);

        showClickClose();

        assertEquals(Arrays.asList("success", "show", "click", "reward", "close"), events);
        // Success and reward are each counted exactly once, even though the video was shown,
        // tapped and closed.
        assertEquals(Arrays.asList(1L, 1L), Arrays.asList(statistics(11), statistics(12)));
    }

    /**
     * Sigmob starts 10 s after init; then a self-render native ad reaches the caller, the caller's
     * media view gets the creative, and exposure and click are reported and counted.
     */
    @Test
    public void sigmobNativeAdWithMediaAfterTheDelayedStart() {
        IAdFactory factory = serve(13, "1001_appkey", 1, "sigmob_native");
        // Sigmob starts 10 s after init, so the test clock runs up to 120 s waiting for it.
        runUntil(120000, () -> AdSdkInfo.getInstance().isHasSigmob());
        factory.setAdView(adView());
        factory.getExpressAd(POSITION, 7, 1, 600);
        runUntil(2000, () -> ads != null);

        YoYoAd item = ads.get(0);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        YoYoMediaView media = new YoYoMediaView(activity);
        container.addView(media);
        // Binding places the creative inside the caller's media view, which is why the view holds
        // one child afterwards.
        item.bindMediaView(media);
        // Registers the container as the view whose taps count as clicks.
        item.onAdClicked(container, container);
        item.exposure(container);
        run(100);
        container.performClick();

        assertEquals(1, media.getChildCount());
        assertEquals(Arrays.asList("success", "show", "click"), events);
        assertEquals(Arrays.asList(1L, 1L), Arrays.asList(statistics(3), statistics(5)));
    }

    /** KS, started early (its own start waits 30 s), serves the interstitial as a full-screen video. */
    @Test
    public void ksInterstitial() {
        IAdFactory factory = serve(10, "ks_app", 0, "9001");
        // KS's own start waits 30 s. Starting it here lets the 2 s load wait suffice.
        AdSdkInfo.getInstance().initKsIfNeed(app());
        factory.setAdInteractionListener(interaction());
        factory.getInteraction(POSITION, 4);
        runUntil(2000, () -> ad != null);

        showClickClose();

        // Interstitials report "ready" where other kinds report "success".
        assertEquals(Arrays.asList("ready", "show", "click", "close"), events);
    }

    /** A GDT reward video grants the reward the caller asked for, before its close. */
    @Test
    public void tencentRewardVideo() {
        IAdFactory factory = serve(2, "gdt_app", 0, "gdt_reward");
        factory.setAdRewardVideoListener(rewardVideo());
        factory.getRewardVideo(POSITION, 9, "user", "coin", 5, false);
        runUntil(2000, () -> ad != null);

        showClickClose();

        assertEquals(Arrays.asList("success", "show", "click", "reward", "close"), events);
        // The reward carries the amount 5 and the name "coin" given to getRewardVideo, with verify
        // true.
        assertEquals("RewardVideoBean{verify=true, amount=5, name=coin}", reward.get(0).toString());
    }

    /** TouTiao, once its SDK answered init, serves the new interstitial (full-screen video). */
    @Test
    public void touTiaoNewInterstitial() {
        IAdFactory factory = serve(3, "5000001", 0, "887000300");
        factory.setAdInteractionListener(interaction());
        // getInteraction2 asks for the new interstitial, which TouTiao serves as a full-screen
        // video.
        factory.getInteraction2(POSITION, 5);
        runUntil(2000, () -> ad != null);

        showClickClose();

        assertEquals(Arrays.asList("ready", "show", "click", "close"), events);
    }

    /**
     * The own platform loads its ads from the backend by ad position and platform app id; the
     * caller renders one, and its exposure and click reach the caller and are posted as dots.
     */
    @Test
    public void ownPlatformAdsLoadAndDotTheirExposureAndClick() {
        // Source 6 is the own platform. Its app id 7001 and ad code 1001 are checked below in the
        // load request.
        IAdFactory factory = serve(6, "7001", 2, "1001");
        factory.setAdView(adView());
        factory.getExpressAd(POSITION, 7, 2, 600);
        runUntil(5000, () -> ads != null);

        // The first post to getData is the load, and its imp object names the ad position and the
        // app id.
        JsonObject imp = JsonParser.parseString(server.posted("/router/V100/getData").get(0)).getAsJsonObject()
                .getAsJsonObject("imp");
        assertEquals(Arrays.asList(1001, 7001),
                Arrays.asList(imp.get("adPos").getAsInt(), imp.get("appId").getAsInt()));
        assertEquals(Arrays.asList("Idiom Master", "Word Garden"),
                Arrays.asList(ads.get(0).getTitle(), ads.get(1).getTitle()));

        YoYoAd own = ads.get(0);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Button install = new Button(activity);
        container.addView(install);
        own.exposure(container);
        // The install button is registered as the click target.
        own.onAdClicked(container, install);
        install.performClick();
        // Dots are posted in the background, so the test waits for both.
        runUntil(5000, () -> server.posted("/router/V100/dot").size() == 2);

        assertEquals(Arrays.asList("success", "show", "click"), events);
        List<String> dots = new ArrayList<>();
        for (String body : server.posted("/router/V100/dot")) {
            JsonObject dot = JsonParser.parseString(body).getAsJsonObject();
            dots.add(dot.get("adId").getAsString() + ":" + dot.get("event").getAsInt());
        }
        // The two dots may be posted in either order, so they are sorted before comparing.
        Collections.sort(dots);
        // There is one dot per event, both for the same ad.
        assertEquals(Arrays.asList("90001:10000", "90001:10001"), dots);
    }
}
