/*
 * Results of native and express requests: adSuccess hands over the list of loaded YoYoAds, and the
 * show and click events follow per request, a click carrying the clicked view.
 */
package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/**
 * Native and express results.
 */
public interface IAdView {

    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> list);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view);

    void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber);
}
