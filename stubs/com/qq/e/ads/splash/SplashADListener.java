// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): splash ad events.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdError error);
}
