/*
 * Loads a vivo template-rendered native ad for a mediation native slot and wraps the result in
 * VivoNativeAd. load checks device and config, then takes the Activity from the context or from
 * ActivityManager's current activity. It applies the slot's width and height when positive, and
 * builds a UnifiedVivoNativeExpressAd only for express-render slots; any other slot fails. When
 * vivo delivers a view, onAdReady stores it and wraps it, attaches the price under client bidding,
 * and reports a one-element list. Later click and show events reach mediation through the stored
 * wrapper, and receiveBidResult notifies vivo through the stored view.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VivoNativeAdapter extends GMCustomNativeAdapter {

    /**
     * Holds the request object, which is replaced on each express-render load.
     */
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    /**
     * Set in onAdReady and used by receiveBidResult to send win or loss notices. It is null before
     * any ad arrives.
     */
    private VivoNativeExpressView nativeExpressView;
    /**
     * Null until onAdReady runs, so click or show events before that are dropped.
     */
    private VivoNativeAd vivoNativeAd;

    @Override
    public void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {
        if (!RomUtils.isVivo()) {//非vivo手机不请求
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.d(VivoAdapterConfig.TAG, "Native 非vivo手机不请求vivo广告");
            return;
        }
        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "Native 配置为空");
            return;
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // A non-Activity context falls back to the current foreground activity. Unlike the
            // interstitial adapters, a finishing activity is not rejected here.
            activity = ActivityManager.getInstance().getCurrentActivity();
        }
        if (activity == null) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.d(VivoAdapterConfig.TAG, "Native 不是activity");
            return;
        }
        LogUtil.d(VivoAdapterConfig.TAG, "Native load adid = " + serviceConfig.getADNNetworkSlotId());
        // A zero or negative size is not passed on, which leaves that dimension to vivo's default.
        int w = adSlot.getWidth();
        int h = adSlot.getHeight();
        LogUtil.d(VivoAdapterConfig.TAG, "Native load width = " + w + ", height = " + h);

        AdParams.Builder adBuild = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());
        adBuild.setVideoPolicy(1);
        if (w > 0) {
            adBuild.setNativeExpressWidth(w);
        }
        if (h > 0) {
            adBuild.setNativeExpressHegiht(h);
        }
        if (isExpressRender()) {//仅支持模板渲染广告
            nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, adBuild.build(), new UnifiedVivoNativeExpressAdListener() {
                @Override
                public void onAdReady(VivoNativeExpressView adView) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdReady");
                    nativeExpressView = adView;
                    vivoNativeAd = new VivoNativeAd(nativeExpressView);
                    // The price is set on the wrapper before callLoadSuccess so it travels with
                    // the ad, falling back to 0.0 when the view is null.
                    if (isClientBidding()) {
                        vivoNativeAd.setBiddingPrice(nativeExpressView != null ? nativeExpressView.getPrice() : 0.0);
                    }
                    List<GMCustomNativeAd> list = new ArrayList<>();
                    list.add(vivoNativeAd);
                    callLoadSuccess(list);
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdFailed " + vivoAdError);
                    if (vivoAdError != null) {
                        callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                    } else {
                        callLoadFail(new GMCustomAdError(0, "未知"));
                    }
                }

                @Override
                public void onAdClick(VivoNativeExpressView view) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdClick");
                    if (vivoNativeAd != null) {
                        vivoNativeAd.callNativeAdClick();
                    }
                }

                @Override
                public void onAdShow(VivoNativeExpressView adView) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdShow");
                    if (vivoNativeAd != null) {
                        vivoNativeAd.callNativeAdShow();
                    }
                }

                // Close is only logged. No mediation event is raised.
                @Override
                public void onAdClose(VivoNativeExpressView adView) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdClose");
                }
            });
            nativeExpressAd.loadAd();
        } else {
            // Slots that are not express-render fail with code 0, and no vivo request is made.
            callLoadFail(new GMCustomAdError(0, "不支持自渲染广告"));
            LogUtil.d(VivoAdapterConfig.TAG, "Native 不支持自渲染广告");
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        LogUtil.d(VivoAdapterConfig.TAG, "Native receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
        // Notices go through the delivered view, not the request object. The price is truncated to
        // int, so 5.9 is sent as 5.
        if (nativeExpressView != null) {
            if (win) {
                nativeExpressView.sendWinNotification((int) winnerPrice);
            } else {
                nativeExpressView.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }

    // 竞价类型 1 为客户端竞价
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
}
