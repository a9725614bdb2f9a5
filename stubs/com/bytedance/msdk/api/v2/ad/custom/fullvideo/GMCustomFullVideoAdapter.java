// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): base of a custom ADN's full-screen video adapter.
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public abstract class GMCustomFullVideoAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig);

    @Override
    public abstract void showAd(Activity activity);

    @Override
    public final void loadSlot(Context context, Object slot, GMCustomServiceConfig serviceConfig) {
        // The slot that GroMore was handed is ignored, and a fresh, empty GMAdSlotFullVideo goes
        // to load, so the adapter never sees the app's slot settings. GroMore passes the
        // configured slot.
        load(context, new GMAdSlotFullVideo(), serviceConfig);
    }

    public final void callFullVideoAdShow() {
        call("show", null);
    }

    public final void callFullVideoAdClosed() {
        call("close", null);
    }

    public final void callFullVideoAdClick() {
        call("click", null);
    }

    public final void callFullVideoError() {
        call("error", null);
    }

    public final void callFullVideoComplete() {
        call("complete", null);
    }

    public final void callAdVideoCache() {
        call("cached", null);
    }
}
