package com.vallaria.ad.confusion;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner loaded by a source that was not the main one, with the layout params to attach it with.
 */
public class YYBannerAd {
    private final View mView;
    private final FrameLayout.LayoutParams mLayoutParams;

    /**
     * Holds the view and its params as given; nothing is attached to a parent here.
     */
    public YYBannerAd(View view, FrameLayout.LayoutParams layoutParams) {
        mView = view;
        mLayoutParams = layoutParams;
    }
}
