/*
 * Banner callbacks a caller receives, each tagged with the source's SdkInfo and the caller's
 * requestCode; getActivity lets the listener supply an Activity.
 */
package com.vallaria.ad.main;

import android.app.Activity;

import com.vallaria.ad.bean.SdkInfo;

public interface IAdBannerListener {

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adDismissed(SdkInfo sdkInfo, int requestCode);

    void adSuccess(SdkInfo sdkInfo, int requestCode);

    void adFail(SdkInfo sdkInfo, int requestCode, String message);

    void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String message);

    Activity getActivity();
}
