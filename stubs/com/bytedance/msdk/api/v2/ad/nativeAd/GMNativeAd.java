// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): one native ad; its express view is a FrameLayout
// (the placeholder, or the custom ADN's view) and show is reported when the placeholder is attached.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;

import standin.AdCreative;

/**
 * In this stub, native ads carry no real creative: the description and image getters below return
 * fixed values, while GroMore fills them from the ad network's response.
 */
public class GMNativeAd extends GMBaseAd {
    private final boolean express;
    private final GMCustomNativeAd customAd;
    private GMNativeAdListener listener;

    GMNativeAd(Context context, String adUnitId, GMAdEcpmInfo ecpm, boolean express, GMCustomNativeAd customAd) {
        super(context, adUnitId);
        mEcpm = ecpm;
        this.express = express;
        this.customAd = customAd;
        if (customAd != null) {
            customAd.bind(this);
        }
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public boolean isExpressAd() {
        return express;
    }

    /** Builds the express view. */
    public void render() {
        getExpressView();
    }

    public FrameLayout getExpressView() {
        if (mView == null && customAd != null) {
            FrameLayout frame = new FrameLayout(mContext);
            View view = customAd.getExpressView();
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.addView(view);
            }
            mView = frame;
        } else if (mView == null) {
            AdCreative.onShown(creative(null), () -> event("show", null));
        }
        return (FrameLayout) mView;
    }

    public String getTitle() {
        return title();
    }

    public String getDescription() {
        return "Placeholder creative served by GroMore";
    }

    public String getIconUrl() {
        // Empty in this stub; GroMore returns the creative's icon URL.
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    @Override
    protected void onEvent(String name, Object arg) {
        if (listener != null && name.equals("show")) {
            listener.onAdShow();
        } else if (listener != null && name.equals("click")) {
            listener.onAdClick();
        }
    }
}
