// Stand-in for the Mbridge SDK (not served by any registry): an advanced (express) native ad; load builds a
// placeholder FrameLayout that reports impression once on screen, click, and close from its close button.
package com.mbridge.msdk.out;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.StandIn;

import org.json.JSONObject;

public class MBNativeAdvancedHandler {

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
        this.ids = new MBridgeIds(placementId, unitId);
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

    public void load() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandIn.blank(placementId, unitId)) {
                listener.onLoadFailed(ids, "empty placement or unit id");
                return;
            }
            view = StandIn.creative(activity, "Mbridge ad " + unitId, closeButton ? "X" : null,
                    () -> listener.onClick(ids), () -> {
                        StandIn.detach(view);
                        listener.onClose(ids);
                    });
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            StandIn.onShown(view, () -> listener.onLogImpression(ids));
            listener.onLoadSuccessed(ids);
        });
    }

    public ViewGroup getAdViewGroup() {
        return view;
    }

    public void release() {
        StandIn.detach(view);
        view = null;
    }
}
