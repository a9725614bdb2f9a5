/*
 * Loads and shows a vivo interstitial ad in a mediation full-screen video slot. load fails fast
 * through callLoadFail on a non-vivo device, a missing config or slot, or a context that is not a
 * live Activity. It then builds a UnifiedVivoInterstitialAd whose ad listener maps show, close,
 * click, fail and ready to the mediation callbacks. A MediaListener maps video error, completion
 * and caching the same way, and then loadAd is called. The ad is kept in a field so showAd and
 * receiveBidResult can use it later. Under client bidding, load success carries the vivo price,
 * and the auction result is sent back to vivo.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoFullVideoAdapter extends GMCustomFullVideoAdapter {
    /**
     * Null until load passes its checks, then replaced by each later load. showAd and
     * receiveBidResult do nothing while it is null.
     */
    UnifiedVivoInterstitialAd vivoInterstitialAd;
    @Override
    public void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig) {
        // Each early exit reports error code 0 with a message and returns before any vivo object
        // is built.
        if (!RomUtils.isVivo()) {//非vivo手机不请求
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo 非vivo手机不请求vivo广告");
            return;
        }
        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo 配置为空");
            return;
        }
        Activity activity = null;
        // An Application or Service context leaves activity null, which fails below. A finishing
        // Activity is rejected as well.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null || activity.isFinishing()) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo 不是activity");
            return;
        }
        LogUtil.d(VivoAdapterConfig.TAG, "FullVideo load adid = " + serviceConfig.getADNNetworkSlotId());

        // Only the network slot id is set on the request.
        AdParams.Builder adBuild = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, adBuild.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdShow");
                callFullVideoAdShow();
            }

            @Override
            public void onAdClose() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdClose");
                callFullVideoAdClosed();
            }

            @Override
            public void onAdClick() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdClick");
                callFullVideoAdClick();
            }

            // A null error is still reported as a load failure, with code 0.
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdFailed " + vivoAdError);
                if (vivoAdError != null) {
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdReady");
                // Under client bidding the vivo price goes with the success, falling back to 0.0
                // if the field is null. Otherwise a plain success is reported.
                if (isClientBidding()) {
                    callLoadSuccess(vivoInterstitialAd != null ? vivoInterstitialAd.getPrice() : 0.0);
                } else {
                    callLoadSuccess();
                }
            }
        });
        // Video events come through this separate listener, which is attached before loadAd.
        // Start, play and pause are not forwarded.
        vivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onVideoError " + vivoAdError);
                callFullVideoError();
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onVideoCompletion");
                callFullVideoComplete();
            }

            @Override
            public void onVideoCached() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onVideoCached");
                callAdVideoCache();
            }
        });
        vivoInterstitialAd.loadAd();
    }

    /**
     * Does nothing if load never built an ad, for example after any early failure.
     */
    @Override
    public void showAd(Activity activity) {
        if (vivoInterstitialAd != null) {
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo showAd activity = " + activity);
            vivoInterstitialAd.showVideoAd(activity);
        }
    }

    // 竞价类型 1 为客户端竞价
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The mediation base is told first, then vivo. The winning price is cast to int, so 12.9
        // is sent as 12. Nothing is sent if no ad was built.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        LogUtil.d(VivoAdapterConfig.TAG, "FullVideo receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
        if (vivoInterstitialAd != null) {
            if (win) {
                vivoInterstitialAd.sendWinNotification((int) winnerPrice);
            } else {
                vivoInterstitialAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }
}
