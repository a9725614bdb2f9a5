// Stand-in for the Sigmob SDK (not served by any registry): builds and fills the view of a native ad.
package com.sigmob.windad.natives;

import android.content.Context;
import android.view.View;

public interface WindNativeAdRender<T> {

    View createView(Context context, int layoutId);

    void renderAdView(View view, T ad);
}
