/*
 * Reward video callbacks keyed by requestCode: adSuccess hands over the loaded YoYoAd, followed by
 * show, click, skip, close or failure. adRewardVerify carries an untyped list of reward entries,
 * and startRequestAd carries the attempt's requestNumber.
 */
package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/**
 * The caller's reward video listener.
 */
public interface IAdRewardVideoListener {

    void adSuccess(SdkInfo sdkInfo, int requestCode, YoYoAd ad);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adSkip(SdkInfo sdkInfo, int requestCode);

    void adClose(SdkInfo sdkInfo, int requestCode);

    void adFail(SdkInfo sdkInfo, int requestCode, String message);

    void adRewardVerify(SdkInfo sdkInfo, int requestCode, List<?> list);

    void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestNumber);
}
