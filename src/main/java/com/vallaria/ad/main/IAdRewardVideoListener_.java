/*
 * Reward video events as a source reports them, each carrying the request id beside the
 * requestCode. TencentAdFactory's reward request calls them from its SDK listener, passing a
 * single reward entry to adRewardVerify.
 */
package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/**
 * A source's reward video listener: the caller's callbacks with the request id.
 */
public interface IAdRewardVideoListener_ {

    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, YoYoAd ad);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClick(SdkInfo sdkInfo, int requestCode, long requestId);

    void adSkip(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClose(SdkInfo sdkInfo, int requestCode, long requestId);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message);

    void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> list);
}
