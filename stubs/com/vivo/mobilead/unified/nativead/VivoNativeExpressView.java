// Stand-in for the Vivo ad SDK (not served by any registry): express ad view holding the placeholder; the
// first attach reports show, a click reports click, its "×" removes it and reports close.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.AdCreative;

public class VivoNativeExpressView extends FrameLayout {
    private static final int COLOUR = 0xFF415FFF;
    private final String positionId;
    private final UnifiedVivoNativeExpressAdListener listener;
    private boolean shown;

    VivoNativeExpressView(Context context, String positionId, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.positionId = positionId;
        this.listener = listener;
        addView(AdCreative.view(context, COLOUR, "Vivo express ad " + positionId, "×",
                () -> listener.onAdClick(this), () -> {
                    AdCreative.remove(this);
                    listener.onAdClose(this);
                }));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            listener.onAdShow(this);
        }
    }

    public int getPrice() {
        return AdCreative.blank(positionId) ? 0 : AdCreative.price(positionId);
    }

    /** The placeholder is a still creative, so no video events follow. */
    public void setMediaListener(MediaListener mediaListener) {
    }

    /**
     * Empty in this stub, unlike the Vivo SDK, which reports the bidding win price back to its ad
     * server.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winnerPrice) {
    }
}
