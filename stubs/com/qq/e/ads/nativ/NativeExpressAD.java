// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): express (template) ads;
// loadAD hands over the asked number of placeholder views.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.AdCreative;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Builds placeholder views locally rather than requesting ads over the network as the real SDK
     * does; only a blank placement id gives onNoAD.
     */
    public void loadAD(int count) {
        AdCreative.post(() -> {
            if (AdCreative.blank(posId)) {
                listener.onNoAD(new AdError("empty placement id"));
                return;
            }
            List<NativeExpressADView> list = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                list.add(new NativeExpressADView(context, posId, listener));
            }
            listener.onADLoaded(list);
        }, 0);
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError error);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }
}
