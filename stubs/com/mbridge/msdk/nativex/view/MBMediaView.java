// Stand-in for the Mbridge SDK (not served by any registry): the media view of a self-render ad; shows the
// campaign's placeholder (taps fall through to the registered ad view).
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;

import standin.AdCreative;

public class MBMediaView extends FrameLayout {

    private static final int COLOUR = 0xFF00897B;

    public MBMediaView(Context context) {
        super(context);
    }

    public void setNativeAd(Campaign campaign) {
        removeAllViews();
        addView(AdCreative.view(getContext(), COLOUR, campaign.getAppName(), null, null, null));
    }
}
