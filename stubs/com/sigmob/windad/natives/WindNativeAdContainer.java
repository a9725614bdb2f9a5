// Stand-in for the Sigmob SDK (not served by any registry): the container a native ad is connected to.
package com.sigmob.windad.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WindNativeAdContainer extends FrameLayout {

    public WindNativeAdContainer(Context context) {
        super(context);
    }
}
