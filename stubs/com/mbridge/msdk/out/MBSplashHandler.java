// Stand-in for the Mbridge SDK (not served by any registry): a splash; loadAndShow loads a placeholder and puts it
// in the container, ticking each second, dismissed on skip (type 1) or after 5 s (type 2).
package com.mbridge.msdk.out;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import standin.AdCreative;

public class MBSplashHandler {

    private static final int COLOUR = 0xFF00897B;

    private final String placementId;
    private final String unitId;
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private View view;
    private boolean closed;

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.ids = new MBridgeIds();
    }

    public void setLoadTimeOut(long timeoutMillis) {
        // The stand-in answers at once, so there is no load timeout.
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Loads locally without any network request, unlike the real SDK, and always reports request
     * type 1; isSupportZoomOut and the zoom-out callbacks are never called.
     */
    public void loadAndShow(ViewGroup container) {
        AdCreative.post(() -> {
            if (AdCreative.blank(placementId) || AdCreative.blank(unitId)) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(ids, "empty placement or unit id", 1);
                }
                return;
            }
            if (loadListener != null) {
                loadListener.onLoadSuccessed(ids, 1);
            }
            if (showListener == null) {
                return;
            }
            if (container == null) {
                showListener.onShowFailed(ids, "no container");
                return;
            }
            view = AdCreative.view(container.getContext(), COLOUR, "Mbridge ad " + unitId, "Skip",
                    () -> showListener.onAdClicked(ids), () -> dismiss(1));
            container.addView(view, MATCH_PARENT, MATCH_PARENT);
            showListener.onShowSuccessed(ids);
            tick(5000);
        }, 0);
    }

    private void tick(long millisLeft) {
        if (closed) {
            return;
        }
        showListener.onAdTick(ids, millisLeft);
        if (millisLeft <= 0) {
            dismiss(2);
        } else {
            AdCreative.post(() -> tick(millisLeft - 1000), 1000);
        }
    }

    private void dismiss(int type) {
        if (closed) {
            return;
        }
        closed = true;
        AdCreative.remove(view);
        showListener.onDismiss(ids, type);
    }
}
