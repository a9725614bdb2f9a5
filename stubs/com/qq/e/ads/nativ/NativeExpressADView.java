// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): express ad view holding the
// placeholder; the first attach reports exposure, a click reports click, its "×" removes it and reports close.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdCreative;

public class NativeExpressADView extends FrameLayout {
    private static final int COLOUR = 0xFF1E6FFF;
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        addView(AdCreative.view(context, COLOUR, "GDT express ad " + posId, "×",
                () -> listener.onADClicked(this), () -> {
                    AdCreative.remove(this);
                    listener.onADClosed(this);
                }));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public int getECPM() {
        return AdCreative.blank(posId) ? -1 : AdCreative.price(posId);
    }

    /** Takes the view off screen; no further events are reported. */
    public void destroy() {
        exposed = true;
        AdCreative.remove(this);
    }
}
