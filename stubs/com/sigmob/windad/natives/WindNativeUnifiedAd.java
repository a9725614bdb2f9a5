// Stand-in for the Sigmob SDK (not served by any registry): loads self-render native ads, one placeholder
// NativeADData per requested ad.
package com.sigmob.windad.natives;

import android.content.Context;

import com.sigmob.windad.WindAdError;

import standin.AdCreative;

import java.util.ArrayList;
import java.util.List;

public class WindNativeUnifiedAd {

    public interface NativeAdLoadListener {

        void onError(WindAdError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    private final WindNativeAdRequest request;
    private final List<NativeADData> list = new ArrayList<>();

    public WindNativeUnifiedAd(Context context, WindNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        AdCreative.post(() -> {
            String id = request.placementId;
            if (AdCreative.blank(id)) {
                listener.onError(new WindAdError("empty placement id"), id);
                return;
            }
            list.clear();
            for (int i = 0; i < Math.max(1, request.count); i++) {
                list.add(new NativeADData(id, i));
            }
            listener.onFeedAdLoad(id);
        }, 0);
    }

    public List<NativeADData> getNativeADDataList() {
        return list;
    }
}
