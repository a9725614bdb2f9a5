/*
 * Interstitial callbacks: adReady hands over the loaded YoYoAd, followed by show, click, dismissal
 * or failure; startRequestAd carries the attempt's requestNumber.
 */
package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

public interface IAdInteractionListener {

    void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd ad);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adDismissed(SdkInfo sdkInfo, int requestCode);

    void adFail(SdkInfo sdkInfo, int requestCode, String message);

    void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber);
}
