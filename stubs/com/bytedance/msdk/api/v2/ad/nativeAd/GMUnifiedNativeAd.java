// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): loads native ads, one GMNativeAd per creative.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd extends GMBaseAd {
    private GMAdSlotNative slot;
    private GMNativeAdLoadCallback callback;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        this.slot = slot;
        this.callback = callback;
        load(NATIVE, slot);
    }

    @Override
    protected void onEvent(String name, Object arg) {
        if (callback == null) {
            return;
        }
        if (name.equals("fail")) {
            callback.onAdLoadedFail((AdError) arg);
        } else if (name.equals("load")) {
            List<GMNativeAd> ads = new ArrayList<>();
            boolean express = slot == null || slot.getAdStyleType() == 1;
            if (arg instanceof List) {
                List<?> custom = (List<?>) arg;
                if (!custom.isEmpty()) {
                    win(((GMCustomNativeAd) custom.get(0)).getBiddingPrice());
                }
                for (Object ad : custom) {
                    ads.add(new GMNativeAd(mContext, mAdUnitId, mEcpm, true, (GMCustomNativeAd) ad));
                }
            } else {
                // In this stub, placeholder ads are built locally, at least one even when the slot
                // asks for zero or fewer, whereas GroMore requests ads from its networks and can
                // return none.
                for (int i = Math.max(1, slot == null ? 1 : slot.getAdCount()); i > 0; i--) {
                    ads.add(new GMNativeAd(mContext, mAdUnitId, mEcpm, express, null));
                }
            }
            callback.onAdLoaded(ads);
        }
    }
}
