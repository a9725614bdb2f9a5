/*
 * Banner events as a source reports them: the IAdBannerListener events plus the request id, so
 * calls of different requests can be told apart; adDislikeSelected alone carries no request id.
 */
package com.vallaria.ad.main;

import android.app.Activity;

import com.vallaria.ad.bean.SdkInfo;

/**
 * A source's banner listener: the caller's callbacks with the request id.
 */
public interface IAdBannerListener_ {

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClick(SdkInfo sdkInfo, int requestCode, long requestId);

    void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId);

    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message);

    void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String message);

    Activity getActivity();
}
