// Stand-in for the Kuaishou ad SDK (not served by any registry): one express feed ad; each getFeedView builds a
// placeholder that reports show when on screen, click when tapped and dislike on its "×".
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdCreative;

public class KsFeedAd {
    private static final int COLOUR = 0xFFFF5000;
    private final long posId;
    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public View getFeedView(Context context) {
        View[] view = new View[1];
        view[0] = AdCreative.view(context, COLOUR, "KS feed ad " + posId, "×", () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            AdCreative.remove(view[0]);
            if (listener != null) {
                listener.onDislikeClicked();
            }
        });
        AdCreative.onShown(view[0], () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        return view[0];
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return AdCreative.price(posId);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
