/*
 * Loads and shows a vivo interstitial ad in a mediation interstitial slot. load rejects non-vivo
 * devices, a missing config or slot, and contexts that are not a live Activity, each through
 * callLoadFail with code 0. It then builds a UnifiedVivoInterstitialAd whose listener maps show,
 * close, click, fail and ready to the interstitial callbacks, and calls loadAd. No MediaListener
 * is set, so video-level events are not forwarded. The stored ad is what showAd displays and what
 * receiveBidResult notifies. Under client bidding, load success carries the ad's price.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoInterstitialAdapter extends GMCustomInterstitialAdapter {
    /**
     * Null until load passes its checks, and replaced on each load. showAd and receiveBidResult
     * skip their work while it is null.
     */
    UnifiedVivoInterstitialAd vivoInterstitialAd;

    @Override
    public void load(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig) {
        if (!RomUtils.isVivo()) {//非vivo手机不请求
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.d(VivoAdapterConfig.TAG, "Interstitial 非vivo手机不请求vivo广告");
            return;
        }
        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "Interstitial 配置为空");
            return;
        }
        Activity activity = null;
        // Only an Activity context can host the ad. Other contexts, or a finishing Activity, fail
        // the load.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null || activity.isFinishing()) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo 不是activity");
            return;
        }
        LogUtil.d(VivoAdapterConfig.TAG, "Interstitial load adid = " + serviceConfig.getADNNetworkSlotId());

        // The request carries only the network slot id.
        AdParams.Builder adBuild = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, adBuild.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdShow");
                callInterstitialShow();
            }

            @Override
            public void onAdClose() {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdClose");
                callInterstitialClosed();
            }

            @Override
            public void onAdClick() {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdClick");
                callInterstitialAdClick();
            }

            // vivo failures keep their code and message. A null error becomes code 0.
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdFailed " + vivoAdError);
                if (vivoAdError != null) {
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdReady");
                // With client bidding the price falls back to 0.0 when the field is null.
                if (isClientBidding()) {
                    callLoadSuccess(vivoInterstitialAd != null ? vivoInterstitialAd.getPrice() : 0.0);
                } else {
                    callLoadSuccess();
                }
            }
        });
        vivoInterstitialAd.loadAd();
    }

    /**
     * Shows through showVideoAd on the given activity. Does nothing before a successful build.
     */
    @Override
    public void showAd(Activity activity) {
        if (vivoInterstitialAd != null) {
            LogUtil.d(VivoAdapterConfig.TAG, "Interstitial showAd activity = " + activity);
            vivoInterstitialAd.showVideoAd(activity);
        }
    }

    // 竞价类型 1 为客户端竞价
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base class records the result before vivo is notified. The winning price is
        // truncated to int, so 8.7 becomes 8.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        LogUtil.d(VivoAdapterConfig.TAG, "Interstitial receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
        if (vivoInterstitialAd != null) {
            if (win) {
                vivoInterstitialAd.sendWinNotification((int) winnerPrice);
            } else {
                vivoInterstitialAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }
}
