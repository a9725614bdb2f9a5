// Stand-in for the Mbridge SDK (not served by any registry): an advanced (express) native ad; load builds a
// placeholder FrameLayout that reports impression once on screen, click, and close from its close button.
package com.mbridge.msdk.out;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.AdCreative;

public class MBNativeAdvancedHandler {

    private static final int COLOUR = 0xFF00897B;

    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private final MBridgeIds ids;
    private int width = MATCH_PARENT;
    private int height = WRAP_CONTENT;
    private boolean closeButton;
    private NativeAdvancedAdListener listener;
    private FrameLayout view;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
        this.ids = new MBridgeIds();
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width > 0 ? width : MATCH_PARENT;
        this.height = height > 0 ? height : WRAP_CONTENT;
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
        closeButton = state == MBMultiStateEnum.positive;
    }

    public void setPlayMuteState(int state) {
        // The placeholder has no sound.
    }

    public void autoLoopPlay(int mode) {
        // The placeholder has no video.
    }

    public void setViewElementStyle(JSONObject style) {
        // The placeholder keeps its own look.
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the placeholder locally rather than fetching an ad over the network as the real SDK
     * does, so only a blank placement or unit id fails; onLeaveApp, showFullScreen and
     * closeFullScreen are never reported.
     */
    public void load() {
        AdCreative.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdCreative.blank(placementId) || AdCreative.blank(unitId)) {
                listener.onLoadFailed(ids, "empty placement or unit id");
                return;
            }
            view = AdCreative.view(activity, COLOUR, "Mbridge ad " + unitId, closeButton ? "X" : null,
                    () -> listener.onClick(ids), () -> {
                        AdCreative.remove(view);
                        listener.onClose(ids);
                    });
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            AdCreative.onShown(view, () -> listener.onLogImpression(ids));
            listener.onLoadSuccessed(ids);
        }, 0);
    }

    public ViewGroup getAdViewGroup() {
        return view;
    }

    public void release() {
        AdCreative.remove(view);
        view = null;
    }
}
