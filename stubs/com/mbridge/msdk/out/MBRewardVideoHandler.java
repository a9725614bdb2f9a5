// Stand-in for the Mbridge SDK (not served by any registry): a rewarded video; show covers the current activity
// with a placeholder that reports click and, when closed, completion and a completed close.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;


import standin.AdCreative;

public class MBRewardVideoHandler {

    private static final int COLOUR = 0xFF00897B;

    private final Context context;
    private final String placementId;
    private final String unitId;
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
        this.ids = new MBridgeIds();
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void setRewardPlus(boolean rewardPlus) {
        // The stand-in rewards every completed view the same way.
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
                listener.onVideoLoadFail(ids, "empty placement or unit id");
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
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
        AdCreative.showFull(activity, COLOUR, "Mbridge ad " + unitId, "X", () -> listener.onVideoAdClicked(ids), () -> {
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true, "reward", "1"));
        });
        AdCreative.post(() -> listener.onAdShow(ids), 0);
    }
}
