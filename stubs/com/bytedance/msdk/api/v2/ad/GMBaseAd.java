// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): the shared part of every GroMore ad,
// with the "dashboard" that routes a placement to a custom ADN adapter, and the placeholder creative.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import standin.AdCreative;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class GMBaseAd {
    private static final int COLOUR = 0xFF2D7FF9;
    /** Ad types, as indexes of a dashboard row. */
    public static final int SPLASH = 3, NATIVE = 4, INTERSTITIAL = 5, REWARD = 7;
    private static final List<String> TYPE_NAMES = Arrays.asList("splash", "native", "interstitial", "fullvideo", "reward");
    /**
     * The dashboard: custom ADN name -> {app id, bidding type (1 = client bidding), configuration class, then the
     * adapter class of each type: splash, native, interstitial, fullvideo, reward}.
     */
    private static final Map<String, String[]> DASHBOARD = new HashMap<>();
    /**
     * Routing comes from the fixed DASHBOARD table here, unlike GroMore, which takes its waterfall
     * from the configuration set up on its platform.
     */
    private static final Set<String> sInitialisedAdn = new HashSet<>();

    static {
        String vivoPrefix = "com.vallaria.ad.gromore.adapter.vivo.Vivo";
        DASHBOARD.put("vivo", new String[]{"vivo_media_id", "1", vivoPrefix + "AdapterConfig", vivoPrefix + "SplashAdapter",
                vivoPrefix + "NativeAdapter", vivoPrefix + "InterstitialAdapter", vivoPrefix + "FullVideoAdapter", vivoPrefix + "RewardAdapter"});
    }

    protected final Context mContext;
    protected final String mAdUnitId;
    protected GMCustomBaseAdapter mAdapter;
    protected GMAdEcpmInfo mEcpm;
    protected View mView;
    protected boolean mReady;
    private boolean mDestroyed;

    protected GMBaseAd(Context context, String adUnitId) {
        mContext = context;
        mAdUnitId = adUnitId;
    }

    /**
     * A blank id fails; "adn:slotId" (or "adn:type:slotId", type as in the dashboard) loads through that custom
     * ADN's adapter; any other id gets the placeholder. Results come back through onEvent.
     */
    protected void load(int type, Object slot) {
        String id = mAdUnitId == null ? "" : mAdUnitId.trim();
        String[] part = id.split(":", 3);
        String[] adn = part.length > 1 ? DASHBOARD.get(part[0]) : null;
        if (id.isEmpty()) {
            event("fail", new AdError(40001, "GroMore ad unit id is empty"));
            return;
        }
        if (adn == null) {
            mEcpm = new GMAdEcpmInfo("gromore", id, price(id), 0);
            event("load", null);
            return;
        }
        String slotId = part[part.length - 1];
        try {
            if (part.length == 3) {
                type = SPLASH + TYPE_NAMES.indexOf(part[1]);
            }
            if (sInitialisedAdn.add(part[0])) {
                GMCustomAdapterConfiguration config = (GMCustomAdapterConfiguration) Class.forName(adn[2]).newInstance();
                config.initializeADN(mContext, new GMCustomInitConfig(adn[0]), new HashMap<String, Object>());
            }
            mAdapter = (GMCustomBaseAdapter) Class.forName(adn[type]).newInstance();
            mAdapter.bind(this, Integer.parseInt(adn[1]));
            mEcpm = new GMAdEcpmInfo(part[0], slotId, price(slotId), mAdapter.getBiddingType());
            mAdapter.loadSlot(mContext, slot, new GMCustomServiceConfig(slotId));
        } catch (Exception e) {
            event("fail", new AdError(40002, "custom ADN " + part[0] + " failed: " + e));
        }
    }

    /** GroMore's ECPMs run 0..999. */
    private static String price(String id) {
        return String.valueOf(AdCreative.price(id) - 1);
    }

    /** A client-bidding ADN wins at its own price and is told so. */
    protected void win(double price) {
        if (mAdapter != null && mAdapter.getBiddingType() == 1) {
            mEcpm = new GMAdEcpmInfo(mEcpm.getAdNetworkPlatformName(), mEcpm.getAdNetworkRitId(), String.valueOf(price), 1);
            mAdapter.receiveBidResult(true, price, 0, null);
        }
    }

    /** Reports an event (load, fail, show, showFail, click, close, skip, reward, complete, error, ...) on the main looper. */
    public void event(String name, Object arg) {
        AdCreative.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (name.equals("load")) {
                mReady = true;
                if (arg instanceof Double) {
                    win((Double) arg);
                }
            } else if (name.equals("show")) {
                mReady = false;
            }
            onEvent(name, arg);
        }, 0);
    }

    protected abstract void onEvent(String name, Object arg);

    public GMAdEcpmInfo getShowEcpm() {
        return mEcpm;
    }

    protected String title() {
        return mEcpm == null ? "GroMore ad" : mEcpm.getAdNetworkPlatformName() + " ad " + mEcpm.getAdNetworkRitId();
    }

    /** The placeholder: a coloured panel with the title; a click reports click, the close area closes it. */
    protected View creative(String closeLabel, String... closeEvents) {
        mView = AdCreative.view(mContext, COLOUR, title(), closeLabel, () -> event("click", null),
                () -> close(closeEvents));
        return mView;
    }

    /** Takes the placeholder off screen and reports the events in order; nothing once it is gone. */
    protected void close(String... events) {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            AdCreative.remove(mView);
            for (String name : events) {
                event(name, null);
            }
        }
    }

    /** Shows the placeholder over the activity's content. */
    protected void showFullScreen(Activity activity, String... closeEvents) {
        ViewGroup content = activity == null || activity.getWindow() == null ? null
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            event("showFail", new AdError(40003, "no activity to show in"));
            return;
        }
        content.addView(creative("Close", closeEvents), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        event("show", null);
    }

    public void destroy() {
        mDestroyed = true;
        AdCreative.remove(mView);
    }
}
