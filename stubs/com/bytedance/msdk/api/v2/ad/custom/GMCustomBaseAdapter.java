// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): common base of the custom ADN adapters;
// the call* reports go to the GroMore ad the dashboard routed to this adapter.
package com.bytedance.msdk.api.v2.ad.custom;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;

import java.util.Map;

public abstract class GMCustomBaseAdapter {
    private GMBaseAd owner;
    private int biddingType;

    /** Called by GroMore when it routes an ad to this adapter; biddingType 1 is client bidding. */
    public final void bind(GMBaseAd owner, int biddingType) {
        this.owner = owner;
        this.biddingType = biddingType;
    }

    /** Hands GroMore's slot to the typed load of the ad kind. */
    public abstract void loadSlot(Context context, Object slot, GMCustomServiceConfig serviceConfig);

    /** Full-screen kinds show through this. */
    public void showAd(Activity activity) {
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public final void callLoadFail(GMCustomAdError error) {
        call("fail", error);
    }

    public final void callLoadSuccess() {
        call("load", null);
    }

    public final void callLoadSuccess(double price) {
        call("load", price);
    }

    protected final void call(String event, Object arg) {
        if (owner != null) {
            owner.event(event, arg);
        }
    }
}
