// Stand-in for the Mbridge SDK (not served by any registry): self-render native ads; load answers with one
// Campaign, and registered views report click and impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import standin.AdCreative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {

    private static final String PLACEMENT_ID = "placement_id";
    private static final String UNIT_ID = "unit_id";

    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put(PLACEMENT_ID, placementId);
        map.put(UNIT_ID, unitId);
        return map;
    }

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        // The placeholder never redirects or downloads, so there is nothing to track.
    }

    /**
     * Answers locally with exactly one Campaign built from the unit id instead of fetching ads
     * over the network as the real SDK does; only a blank id fails.
     */
    public void load() {
        AdCreative.post(() -> {
            if (listener == null) {
                return;
            }
            String placementId = (String) properties.get(PLACEMENT_ID);
            String unitId = (String) properties.get(UNIT_ID);
            if (AdCreative.blank(placementId) || AdCreative.blank(unitId)) {
                listener.onAdLoadError("empty placement or unit id");
                return;
            }
            listener.onAdLoaded(new ArrayList<>(Collections.singletonList(new Campaign(unitId))), 0);
        }, 0);
    }

    public void registerView(View view, List<View> clickViews, Campaign campaign) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        };
        view.setOnClickListener(click);
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        AdCreative.onShown(view, () -> {
            if (listener != null) {
                listener.onLoggingImpression(1);
            }
        });
    }
}
