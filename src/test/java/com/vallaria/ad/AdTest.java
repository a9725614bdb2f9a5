package com.vallaria.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renriren.king.AppTest;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad library as the app starts it (YoYoAdManager.init + getConfig against the backend stand-in),
 * with the config rows a test needs and a screen holding a splash container; every listener call
 * is written to events.
 */
public abstract class AdTest extends AppTest {
    protected final List<String> events = new ArrayList<>();
    protected final List<YoYoAd> ads = new ArrayList<>();
    protected Activity activity;
    /** The backend's source row for Baidu (its data file has TouTiao and the own platform). */
    protected static final String BAIDU_SOURCE = "{\"id\":3,\"adSourceId\":1,\"appId\":\"8001\"}";
    protected FrameLayout container;

    /** One config row of the backend: position, source id, ad code, weight, positionType. */
    protected static String row(int position, int source, String code, int weight, int positionType) {
        // adId is position * 100 + source, so position 300 from source 1 gives 30001, one id per
        // position and source.
        return String.format("{\"adId\":%d,\"adCode\":\"%s\",\"adPositionConfigId\":%d,\"adSourceId\":%d,\"startTime\":0,"
                + "\"endTime\":0,\"positionType\":%d,\"sort\":0,\"weight\":%d}", position * 100 + source, code, position, source, positionType, weight);
    }

    /** Sets field of the quota limit of adType in the backend's quota config. */
    protected void quota(int adType, String field, int value) {
        // Every limit entry of that adType is changed, not just the first.
        for (JsonElement e : server.data().getAsJsonObject("adQuotaConfig").getAsJsonArray("adLimitDetails")) {
            if (e.getAsJsonObject().get("adType").getAsInt() == adType) {
                e.getAsJsonObject().addProperty(field, value);
            }
        }
    }

    /**
     * The backend serves rows (none: its data file's) and a Baidu app id; the app starts the ad
     * library and fetches the config, then starts the SDKs the stored source rows name (as on its
     * next start).
     */
    protected void start(String... rows) {
        // With no rows given, the data file's config list stays as it is.
        if (rows.length > 0) {
            JsonArray list = new JsonArray();
            for (String r : rows) {
                list.add(JsonParser.parseString(r));
            }
            server.data().add("adConfigList", list);
        }
        // Added on each start, so every test has a Baidu source.
        server.data().getAsJsonArray("adSourceConfigList").add(JsonParser.parseString(BAIDU_SOURCE));
        YoYoAdManager.init(app(), "idiom", false, null, "");
        // The offline getConfig stores the config without the online request.
        getConfig(false);
        // The SDKs start only after the config is stored, since they start from the stored source
        // rows.
        AdSdkInfo.getInstance().init(app());
        run(100);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** YoYoAdManager.getConfig (online: getConfigOnline); answers "ok" or the failure. */
    protected String getConfig(boolean online) {
        String[] answer = {null};
        AdContract.View view = new AdContract.View() {
            @Override
            public void onAdSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onAdFail(String msg) {
                answer[0] = msg;
            }
        };
        if (online) {
            YoYoAdManager.getConfigOnline(app(), view);
        } else {
            YoYoAdManager.getConfig(app(), view);
        }
        // Waits up to 30 s of the test clock for either answer.
        runUntil(30000, () -> answer[0] != null);
        return answer[0];
    }

    /**
     * A listener of the given type writing each call to events: its name, then the source of its
     * SdkInfo and its text arguments; the ads it hands over are kept in ads.
     */
    @SuppressWarnings("unchecked")
    protected <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals is identity, hashCode is always 0, and toString is the interface name.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            // Every boolean method answers true, so adReadyShow lets the splash show.
            if (method.getReturnType() == boolean.class) {
                return true; // adReadyShow: show it
            }
            StringBuilder event = new StringBuilder(method.getName());
            for (Object arg : args) {
                // An SdkInfo argument is recorded only by its source.
                if (arg instanceof SdkInfo) {
                    event.append(' ').append(((SdkInfo) arg).getSource());
                } else if (arg instanceof String) {
                    event.append(' ').append(arg);
                } else if (arg instanceof YoYoAd) {
                    ads.add((YoYoAd) arg);
                } else if (arg instanceof List && !((List<?>) arg).isEmpty() && ((List<?>) arg).get(0) instanceof YoYoAd) {
                    ads.addAll((List<YoYoAd>) arg);
                }
            }
            events.add(event.toString());
            return null;
        }));
    }

    /** A factory as the game screen gets it, with a splash listener writing to events. */
    protected IAdFactory splashFactory() {
        IAdFactory factory = YoYoAdManager.getAdFactory(activity);
        factory.setAdSplashListener(listener(IAdSplashListener.class));
        return factory;
    }

    /** The splash as the game screen asks for it, on a fresh factory; the events of its first 100 ms. */
    protected String splash(int position) {
        // Clearing first leaves only this splash's events.
        events.clear();
        // A fresh factory each time keeps an earlier splash's listener from seeing this one.
        splashFactory().getSplash(activity, position, 7, container, new View(activity), 1.0, 7000L, 5000);
        // Only the first 100 ms are run, so later callbacks are not in the answer.
        run(100);
        return events();
    }

    protected String events() {
        return String.join(", ", events);
    }
}
