// Stand-in for the Kuaishou ad SDK (not served by any registry): one self-render ad (single image); its texts
// and images come from the position id, and the registered views report show and click.
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import standin.AdCreative;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {
    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    private String url(String kind) {
        return "http://kwad.invalid/" + kind + "/" + posId + ".png";
    }

    public String getAppName() {
        return "KS ad " + posId;
    }

    public String getAdDescription() {
        return "KS native ad " + posId;
    }

    public String getAdSourceLogoUrl(int type) {
        return url("logo");
    }

    public String getAppIconUrl() {
        return url("icon");
    }

    /** 2: a single image. */
    public int getMaterialType() {
        return 2;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(url("image")));
    }

    public int getECPM() {
        return AdCreative.price(posId);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(clicked -> listener.onAdClicked(clicked, this));
        }
        AdCreative.onShown(container, () -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
