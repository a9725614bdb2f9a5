/*
 * A FrameLayout whose one added behaviour is to call an optional ICallback.onResume each time the
 * view is attached to a window.
 */
package com.vallaria.ad.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a source puts its video or image media into.
 */
public class YoYoMediaView extends FrameLayout {
    /**
     * Set through setICallback; while it is null, attaching does nothing extra.
     */
    private ICallback mCallback;

    public YoYoMediaView(Context context) {
        super(context);
    }

    public YoYoMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setICallback(ICallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        // super runs first, so the view is attached before the callback runs.
        super.onAttachedToWindow();
        if (mCallback != null) {
            mCallback.onResume();
        }
    }

    public interface ICallback {
        void onResume();
    }
}
