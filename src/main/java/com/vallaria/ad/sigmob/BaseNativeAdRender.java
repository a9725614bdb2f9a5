/*
 * Supplies Sigmob's native renderer with a view fixed at construction: createView ignores the
 * context and layout id and returns that same view each time, and renderAdView binds nothing.
 */
package com.vallaria.ad.sigmob;

import android.content.Context;
import android.view.View;

import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeAdRender;

public class BaseNativeAdRender implements WindNativeAdRender<NativeADData> {

    private View mView;

    public BaseNativeAdRender(final View view) {
        mView = view;
    }

    @Override
    public View createView(Context context, int layoutId) {
        return mView;
    }

    @Override
    public void renderAdView(View view, NativeADData nativeADData) {
    }
}
