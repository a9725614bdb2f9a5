// Stand-in for the Baidu Mobads SDK (not served by any registry): feed ad loader answering with one placeholder response.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.AdCreative;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this.placeId = placeId;
    }

    /**
     * The request parameters are ignored here, and any non-blank placement gets one response.
     * onNoAd is never called, unlike in the Baidu SDK.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        AdCreative.post(() -> {
            if (AdCreative.blank(placeId)) {
                listener.onNativeFail(1, "empty placement id");
            } else {
                listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(placeId)));
            }
        }, 0);
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
