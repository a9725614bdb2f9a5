package com.renriren.king.ad;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * 原生广告的回调函数
 */
public interface NativeAdCallbacks {
    /**
     * Carries native ad events from NativeAdPresenter to its user. onAdLoaded reports failures
     * too, with a null list and an error message.
     */
    interface Listener {
        /**
         * 广告加载完成
         * @param sdkInfo 广告源
         * @param isSuccess     是否加载成功
         * @param adList        加载成功的广告，{@link YoYoAd}
         * @param errMsg        加载失败信息
         * @param adLocation    广告位
         */
        void onAdLoaded(SdkInfo sdkInfo, boolean isSuccess, List<YoYoAd> adList, String errMsg, long adLocation);

        /**
         * 广告点击
         * @param sdkInfo 广告源
         */
        void onAdClick(SdkInfo sdkInfo);

        /**
         * 广告展示
         * @param sdkInfo       广告源
         * @param requestCode   代码请求码
         * @param adLocation    广告位
         */
        void onAdShow(SdkInfo sdkInfo, int requestCode, long adLocation);

        /**
         * 广告开始请求
         * @param requestCode   代码请求码
         * @param sdkInfo       广告源
         * @param size          请求广告数量
         */
        void onStartRequest(int requestCode, SdkInfo sdkInfo, int size);
    }
}
