package com.vallaria.ad;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.RomUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renriren.king.AppTest;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.gen.AdStatisticsBeanDao;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.GreenDaoManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ad source tests: the backend names one source for POSITION, the app starts the ad
 * library with that stored config (as on the launch after the config was fetched), and the
 * caller's listeners record what reaches them, in order.
 */
public abstract class AdSourceTest extends AppTest {
    /**
     * Every config row and every statistics query uses this one position, so a test sees only its
     * own ad.
     */
    protected static final int POSITION = 300;

    protected Activity activity;
    /** What reached the caller's listener: "success", "show", "click", "close", "reward", "fail msg", ... */
    protected final List<String> events = new ArrayList<>();
    protected List<YoYoAd> ads;
    protected YoYoAd ad;
    /** Each single ad the caller was handed, in order; ad is the last. */
    protected final List<YoYoAd> handed = new ArrayList<>();
    protected List<?> reward;

    /**
     * The backend serves POSITION from the source alone (positionType 1 native, 2 express), the ad
     * library starts with it; answers the factory of a started activity.
     */
    protected IAdFactory serve(int sourceId, String appId, int positionType, String adCode) {
        JsonObject data = server.data();
        // Drops the quota config, so this test runs without any quota limits.
        data.remove("adQuotaConfig");
        // A single row with weight 1 makes this source the only choice for POSITION.
        data.add("adConfigList", JsonParser.parseString("[{adId: 3001, adCode: '" + adCode + "', adPositionConfigId: "
                + POSITION + ", adSourceId: " + sourceId + ", positionType: " + positionType + ", weight: 1}]"));
        data.add("adSourceConfigList", JsonParser.parseString("[{id: 1, adSourceId: " + sourceId + ", appId: '"
                + appId + "'}]"));
        // This first init runs before any config is stored, as on a fresh install.
        YoYoAdManager.init(app(), "idiom", false, null, "");
        boolean[] stored = {false};
        YoYoAdManager.getConfig(app(), new AdContract.View() {
            @Override
            public void onAdSuccess() {
                stored[0] = true;
            }

            @Override
            public void onAdFail(String msg) {
            }
        });
        // Waits until the fetched config is stored, which fails the test after 5 s.
        runUntil(5000, () -> stored[0]);
        // This second init reads the stored config, as the launch after the fetch does.
        YoYoAdManager.init(app(), "idiom", false, null, "");
        // Gives the second init's startup work time to run.
        run(100);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory is bound to a started activity. The Mbridge test shows the application
        // context failing.
        return YoYoAdManager.getAdFactory(activity);
    }

    /** The phone's maker and brand, as RomUtils reads them (its cached answer is dropped). */
    protected static void phone(String maker) throws Exception {
        // Both maker and brand are set, since RomUtils may read either one.
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        // RomUtils caches its answer in the static field "bean". Without nulling it, the first
        // test's phone would stay for all later tests.
        Field bean = RomUtils.class.getDeclaredField("bean");
        bean.setAccessible(true);
        bean.set(null, null);
    }

    /** The statistics rows of POSITION with this type. */
    protected static long statistics(int type) {
        return GreenDaoManager.getInstance().getDaoSession().getAdStatisticsBeanDao().queryBuilder()
                .where(AdStatisticsBeanDao.Properties.Position.eq(POSITION),
                        AdStatisticsBeanDao.Properties.Type.eq(type))
                .count();
    }

    /** The ad covering the activity's content. */
    protected View shown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child is the view added most recently, so a full-screen ad added on top of the
        // content.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Taps the close corner of a placeholder creative (its last child). */
    /** The caller shows the full-screen ad, then the user taps it and closes it. */
    protected void showClickClose() {
        // show must answer true, or no creative is added to the content.
        assertTrue(ad.show(activity));
        run(100);
        View video = shown();
        // The tap comes before the close, so events read show, click, close in that order.
        video.performClick();
        close(video);
    }

    /**
     * The creative must be a ViewGroup whose last child is its close corner.
     */
    protected static void close(View creative) {
        ViewGroup group = (ViewGroup) creative;
        group.getChildAt(group.getChildCount() - 1).performClick();
    }

    protected IAdView adView() {
        return recorder(IAdView.class);
    }

    protected IAdInteractionListener interaction() {
        return recorder(IAdInteractionListener.class);
    }

    protected IAdRewardVideoListener rewardVideo() {
        return recorder(IAdRewardVideoListener.class);
    }

    protected IAdBannerListener banner() {
        return recorder(IAdBannerListener.class);
    }

    /**
     * A caller's listener recording each call as an event (adSuccess "success", adReady "ready",
     * adShow "show", adClick/onAdClick "click", adDismissed/adClose "close", adRewardVerify
     * "reward", adFail "fail message", ...) and keeping the ads and the reward it is handed.
     */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Object methods (equals, hashCode, toString) go to this plain object, so the proxy still
        // behaves in collections and messages.
        Object identity = new Object();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            // args is null for methods without parameters. Otherwise the last argument carries the
            // ad, the list or the failure message.
            Object last = args == null ? null : args[args.length - 1];
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(identity, args);
            } else if (name.equals("getActivity")) {
                return activity;
            } else if (name.equals("adFail")) {
                events.add("fail " + last);
            } else if (!name.equals("startRequestAd")) {
                // For example, "onAdClick" becomes "click", "adDismissed" becomes "close",
                // "adRewardVerify" becomes "reward" and "adDislikeSelected" becomes "dislike".
                events.add(name.replaceFirst("^(ad|onAd)", "").toLowerCase().replace("dismissed", "close")
                        .replace("rewardverify", "reward").replace("dislikeselected", "dislike"));
                // A YoYoAd argument is the single ad the caller now holds.
                if (last instanceof YoYoAd) {
                    ad = (YoYoAd) last;
                    handed.add(ad);
                } else if (name.equals("adSuccess") && last instanceof List) {
                    ads = (List<YoYoAd>) last;
                } else if (last instanceof List) {
                    reward = (List<?>) last;
                }
            }
            return null;
        }));
    }
}
