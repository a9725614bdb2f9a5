// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): base of a custom ADN's rewarded video adapter.
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public abstract class GMCustomRewardAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig);

    @Override
    public abstract void showAd(Activity activity);

    @Override
    public final void loadSlot(Context context, Object slot, GMCustomServiceConfig serviceConfig) {
        load(context, (GMAdSlotRewardVideo) slot, serviceConfig);
    }

    public final void callRewardClick() {
        call("click", null);
    }

    public final void callRewardedAdShow() {
        call("show", null);
    }

    public final void callRewardedAdClosed() {
        call("close", null);
    }

    public final void callRewardVerify(RewardItem item) {
        call("reward", item);
    }

    public final void callRewardVideoError() {
        call("error", null);
    }

    public final void callRewardVideoComplete() {
        call("complete", null);
    }

    public final void callAdVideoCache() {
        call("cached", null);
    }
}
