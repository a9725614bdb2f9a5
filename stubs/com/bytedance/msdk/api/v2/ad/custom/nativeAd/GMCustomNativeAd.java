// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): one ad a custom native adapter delivers;
// its call* reports go to the GroMore native ad wrapping it.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;

public abstract class GMCustomNativeAd {
    private GMBaseAd owner;
    private double biddingPrice;

    public abstract View getExpressView();

    public final void bind(GMBaseAd owner) {
        this.owner = owner;
    }

    public void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public final void callNativeAdClick() {
        call("click", null);
    }

    public final void callNativeAdShow() {
        call("show", null);
    }

    public final void callNativeVideoStart() {
        call("start", null);
    }

    public final void callNativeVideoPause() {
        call("pause", null);
    }

    public final void callNativeVideoError(GMCustomAdError error) {
        call("error", error);
    }

    public final void callNativeVideoCompleted() {
        call("complete", null);
    }

    private void call(String event, Object arg) {
        if (owner != null) {
            owner.event(event, arg);
        }
    }
}
