/*
 * Bridges a vivo splash ad into the mediation SDK's custom splash adapter. load fails early on a
 * non-vivo device, on a null slot or config, or when the Context is not an Activity. Otherwise it
 * builds params with a fetch timeout of 5000, the app's name and description strings and portrait
 * orientation, then starts loading. The view vivo returns in onAdReady is kept in adView, and
 * showAd later adds it to the container, so showAd only has an effect after the ready callback. A
 * skip and a time-over both end in a dismiss, and receiveBidResult passes the win or loss on to
 * vivo.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vallaria.ad.R;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoSplashAdapter extends GMCustomSplashAdapter {
    /**
     * vivo平台的开屏广告
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Holds the splash view from onAdReady. It stays null until vivo reports ready, and showAd
     * does nothing while it is null.
     */
    private View adView;

    @Override
    public void load(Context context, GMAdSlotSplash adSlot, GMCustomServiceConfig serviceConfig) {
        if (!RomUtils.isVivo()) {
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.d(VivoAdapterConfig.TAG, "Splash 非vivo手机不请求vivo广告");
            return;
        }

        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "Splash 配置为空");
            return;
        }

        // The vivo splash constructor takes an Activity, so the cast below is reached only after
        // this check passes.
        if(!(context instanceof Activity)){
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.d(VivoAdapterConfig.TAG, "Splash 不是activity");
            return;
        }

        LogUtil.d(VivoAdapterConfig.TAG, "Splash load adid = " + serviceConfig.getADNNetworkSlotId());
        AdParams.Builder builder = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());
        builder.setFetchTimeout(5 * 1000);
        builder.setAppTitle(context.getString(R.string.app_name));
        builder.setAppDesc(context.getString(R.string.app_desc));
        builder.setSplashOrientation(Configuration.ORIENTATION_PORTRAIT);
        vivoSplashAd = new UnifiedVivoSplashAd((Activity)context, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdShow ");
                callSplashAdShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdFailed "+vivoAdError);
                if (vivoAdError != null) {
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdReady(View view) {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdReady");
                // The view is stored before success is reported, so it is already available by the
                // time the mediation layer learns the ad has loaded.
                adView = view;
                if (isClientBidding()) {
                    // Under client bidding (type 1), the vivo price is reported as the bid, or 0
                    // if the ad reference is null; other types report success with no price.
                    callLoadSuccess(vivoSplashAd != null ? vivoSplashAd.getPrice() : 0);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdClick");
                callSplashAdClicked();
            }

            // A skip and the countdown ending are handled the same way: both close the splash
            // through callSplashAdDismiss.
            @Override
            public void onAdSkip() {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdSkip");
                callSplashAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdTimeOver");
                callSplashAdDismiss();
            }
        }, builder.build());
        vivoSplashAd.loadAd();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        if (adView != null) {
            LogUtil.d(VivoAdapterConfig.TAG, "Splash showAd");
            // Adds the ready splash view to the container supplied by the mediation layer; nothing
            // is added if onAdReady has not run.
            viewGroup.addView(adView);
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> expand) {
        // The base class is informed first. The price is then cast to int for vivo, e.g. 99.7 is
        // sent as 99.
        super.receiveBidResult(win, winnerPrice, loseReason, expand);
        LogUtil.d(VivoAdapterConfig.TAG, "Splash receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice
                + ", loseReason = " + loseReason);
        if (vivoSplashAd != null) {
            if(win){
                vivoSplashAd.sendWinNotification((int) winnerPrice);
            }else {
                vivoSplashAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }

    /**
     * Read by onAdReady to decide whether success carries the vivo price; only bidding type 1
     * does.
     */
    public boolean isClientBidding() {
        //是否客户端竞价
        return getBiddingType() == 1;
    }
}
