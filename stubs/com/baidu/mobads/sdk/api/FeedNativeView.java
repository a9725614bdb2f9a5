// Stand-in for the Baidu Mobads SDK (not served by any registry): express feed view showing a response's
// title and description; its "×" reports a dislike.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdCreative;

public class FeedNativeView extends FrameLayout {
    private static final int COLOUR = 0xFF2F6FDE;

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        addView(AdCreative.view(getContext(), COLOUR, response.getTitle() + "\n" + response.getDesc(), "×",
                null, response::dislike));
    }
}
