// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): base of a custom ADN's interstitial adapter.
package com.bytedance.msdk.api.v2.ad.custom.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public abstract class GMCustomInterstitialAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig);

    @Override
    public abstract void showAd(Activity activity);

    @Override
    public final void loadSlot(Context context, Object slot, GMCustomServiceConfig serviceConfig) {
        // The given slot is ignored, and a fresh, empty GMAdSlotInterstitial goes to load, so the
        // app's slot settings never reach the adapter. GroMore passes the configured slot.
        load(context, new GMAdSlotInterstitial(), serviceConfig);
    }

    public final void callInterstitialShow() {
        call("show", null);
    }

    public final void callInterstitialClosed() {
        call("close", null);
    }

    public final void callInterstitialAdClick() {
        call("click", null);
    }
}
