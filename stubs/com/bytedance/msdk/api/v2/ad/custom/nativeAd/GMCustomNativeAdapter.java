// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): base of a custom ADN's native adapter.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

public abstract class GMCustomNativeAdapter extends GMCustomBaseAdapter {
    private boolean expressRender;

    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    @Override
    public final void loadSlot(Context context, Object slot, GMCustomServiceConfig serviceConfig) {
        GMAdSlotNative nativeSlot = (GMAdSlotNative) slot;
        expressRender = nativeSlot.getAdStyleType() == 1;
        load(context, nativeSlot, serviceConfig);
    }

    /** True when the slot asks for express (template) ads. */
    public boolean isExpressRender() {
        return expressRender;
    }

    public final void callLoadSuccess(List<GMCustomNativeAd> ads) {
        call("load", ads);
    }
}
