// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): base of a custom ADN's splash adapter.
package com.bytedance.msdk.api.v2.ad.custom.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public abstract class GMCustomSplashAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotSplash adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(ViewGroup container);

    @Override
    public final void loadSlot(Context context, Object slot, GMCustomServiceConfig serviceConfig) {
        load(context, (GMAdSlotSplash) slot, serviceConfig);
    }

    public final void callSplashAdShow() {
        call("show", null);
    }

    public final void callSplashAdClicked() {
        call("click", null);
    }

    public final void callSplashAdDismiss() {
        call("close", null);
    }
}
