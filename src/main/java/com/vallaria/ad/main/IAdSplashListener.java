/*
 * Splash callbacks keyed by requestCode and the source's SdkInfo: ready, show, click, countdown
 * ticks with the milliseconds left, dismissal with a skip flag, and failure; startRequestAd
 * carries the attempt's requestNumber.
 */
package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

public interface IAdSplashListener {

    void adShow(int requestCode, SdkInfo sdkInfo);

    void adClick(int requestCode, SdkInfo sdkInfo);

    void adTick(int requestCode, SdkInfo sdkInfo, View view, Long millisUntilFinished);

    void adDismissed(int requestCode, boolean isSkip, SdkInfo sdkInfo);

    void adFail(int requestCode, SdkInfo sdkInfo, String message);

    void adReady(int requestCode, SdkInfo sdkInfo);

    /**
     * Whether the source may show the ad it has ready.
     */
    boolean adReadyShow(int requestCode, SdkInfo sdkInfo);

    void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber);
}
