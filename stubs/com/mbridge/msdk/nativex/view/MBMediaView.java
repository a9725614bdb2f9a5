// Stand-in for the Mbridge SDK (not served by any registry): the media view of a self-render ad; shows the
// campaign's placeholder (taps fall through to the registered ad view).
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.StandIn;
import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {

    public MBMediaView(Context context) {
        super(context);
    }

    public void setNativeAd(Campaign campaign) {
        removeAllViews();
        addView(StandIn.creative(getContext(), campaign.getAppName(), null, null, null));
    }
}
