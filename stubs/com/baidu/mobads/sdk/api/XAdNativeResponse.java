// Stand-in for the Baidu Mobads SDK (not served by any registry): placeholder feed ad whose texts, image
// URLs (reserved .invalid host) and ECPM come from the placement id.
package com.baidu.mobads.sdk.api;

import android.view.View;

import standin.AdCreative;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {
    private final String placeId;
    private AdDislikeListener dislikeListener;

    XAdNativeResponse(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public String getECPMLevel() {
        return AdCreative.blank(placeId) ? "0" : String.valueOf(AdCreative.price(placeId));
    }

    @Override
    public String getTitle() {
        return "Baidu ad " + placeId;
    }

    @Override
    public String getDesc() {
        return "Placeholder feed ad for " + placeId;
    }

    @Override
    public String getIconUrl() {
        return "https://ad.invalid/baidu/" + placeId + "/icon.png";
    }

    @Override
    public String getImageUrl() {
        return "https://ad.invalid/baidu/" + placeId + "/image.png";
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getBrandName() {
        return "Baidu";
    }

    @Override
    public String getAdMaterialType() {
        return MaterialType.NORMAL.getValue();
    }

    @Override
    public boolean isNeedDownloadApp() {
        // Always false in this stub, whatever the ad; the SDK answers per served ad and gives true
        // for app-download ads.
        return false;
    }

    /** A click on any given view reports onAdClick; the exposure is reported once, posted. */
    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View v : views) {
                    v.setOnClickListener(x -> listener.onAdClick());
                }
            }
        }
        // The exposure is reported once, right after registering, even if the view never reaches
        // the screen; the SDK reports an exposure only once the ad is actually shown.
        AdCreative.post(listener::onADExposed, 0);
    }

    public void setAdDislikeListener(AdDislikeListener listener) {
        dislikeListener = listener;
    }

    void dislike() {
        if (dislikeListener != null) {
            dislikeListener.onDislikeClick();
        }
    }
}
