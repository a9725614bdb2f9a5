// Stand-in for the Kuaishou ad SDK (not served by any registry): one express feed ad; each getFeedView builds a
// placeholder that reports show when on screen, click when tapped and dislike on its "×".
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private final long posId;
    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public View getFeedView(Context context) {
        View view = Placeholder.view(context, "KS feed ad " + posId, "×", () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onDislikeClicked();
            }
        });
        Placeholder.onShown(view, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return Placeholder.ecpm(posId);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
