// Stand-in for the Mbridge SDK (not served by any registry): an interstitial; show covers the current activity
// with a placeholder that reports click and, when closed, completion and close.
package com.mbridge.msdk.newinterstitial.out;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import standin.AdCreative;

public class MBNewInterstitialHandler {

    private static final int COLOUR = 0xFF00897B;

    private final Context context;
    private final String placementId;
    private final String unitId;
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
        this.ids = new MBridgeIds();
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int muteState) {
        // The placeholder has no sound.
    }

    public void load() {
        AdCreative.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdCreative.blank(placementId) || AdCreative.blank(unitId)) {
                listener.onResourceLoadFail(ids, "empty placement or unit id");
                return;
            }
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Activity activity = ready ? AdCreative.activity(context) : null;
        if (activity == null) {
            if (listener != null) {
                listener.onShowFail(ids, "no ad ready or no activity");
            }
            return;
        }
        ready = false;
        // Completion is reported only when the placeholder is closed, just before close and with a
        // RewardInfo marked complete, while the real SDK reports it when its video finishes
        // playing.
        AdCreative.showFull(activity, COLOUR, "Mbridge ad " + unitId, "X", () -> listener.onAdClicked(ids), () -> {
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true, "", "0"));
        });
        AdCreative.post(() -> listener.onAdShow(ids), 0);
    }
}
