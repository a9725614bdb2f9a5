// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): reward video; loadAD readies
// a placeholder, showAD covers the activity with it, closing it counts as a full play: reward, then close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.AdCreative;

public class RewardVideoAD {
    private static final int COLOUR = 0xFF1E6FFF;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdCreative.post(() -> {
            if (AdCreative.blank(posId)) {
                listener.onError(new AdError("empty placement id"));
                return;
            }
            loaded = true;
            listener.onADLoad();
        }, 0);
    }

    public void showAD(Activity activity) {
        if (!loaded || activity == null) {
            listener.onError(new AdError(loaded ? "activity is null" : "ad not loaded"));
            return;
        }
        loaded = false;
        AdCreative.showFull(activity, COLOUR, "GDT reward video ad " + posId, "×", listener::onADClick, () -> {
            listener.onReward();
            listener.onADClose();
        });
        listener.onADShow();
    }

    public int getECPM() {
        return AdCreative.blank(posId) ? -1 : AdCreative.price(posId);
    }
}
