// Stand-in for the Baidu Mobads SDK (not served by any registry): one feed ad's data and interaction hooks.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getECPMLevel();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBrandName();

    String getAdMaterialType();

    boolean isNeedDownloadApp();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onAdUnionClick();

        void onADExposureFailed(int reason);

        void onADStatusChanged();
    }

    interface AdDislikeListener {
        void onDislikeClick();
    }

    enum MaterialType {
        VIDEO("video"), NORMAL("normal");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
