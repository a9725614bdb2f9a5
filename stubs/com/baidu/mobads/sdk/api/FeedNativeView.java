// Stand-in for the Baidu Mobads SDK (not served by any registry): express feed view showing a response's
// title and description; its "×" reports a dislike.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        addView(Placeholder.view(getContext(), response.getTitle() + "\n" + response.getDesc(), "×",
                null, response::dislike));
    }
}
