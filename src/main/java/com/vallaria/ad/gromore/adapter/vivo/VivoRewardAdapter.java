/*
 * Bridges a vivo unified reward-video ad into the mediation SDK's custom reward adapter. load
 * stops with an error on a non-vivo ROM or a null slot or config. Otherwise it builds the vivo ad
 * from the network slot id, connects the vivo ad and media listeners to the matching call*
 * callbacks, and starts loading. When vivo reports ready, success is reported with the vivo price
 * under client bidding, or without a price otherwise. load, the listeners, showAd and
 * receiveBidResult all share vivoRewardVideoAd, so showAd and the bid notices do nothing until a
 * load has created it.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoRewardAdapter extends GMCustomRewardAdapter {
    /**
     * Set only by load, and only after the device and config checks pass. It stays null before
     * that, and each later load replaces it.
     */
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;

    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig) {
        // The ROM check runs before the config check, so a non-vivo device fails with code 0
        // without creating any vivo object.
        if (!RomUtils.isVivo()) {
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.d(VivoAdapterConfig.TAG, "Reward 非vivo手机不请求vivo广告");
            return;
        }

        // Either argument being null ends the load with code 0 before anything is built;
        // serviceConfig is needed below for the slot id.
        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "Reward 配置为空");
            return;
        }

        LogUtil.d(VivoAdapterConfig.TAG, "Reward load adid = " + serviceConfig.getADNNetworkSlotId());
        AdParams.Builder builder = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());
        // The ready callback reads vivoRewardVideoAd, so it depends on this assignment having
        // finished. Its null check falls back to a price of 0.
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(context, builder.build(), new UnifiedVivoRewardVideoAdListener(){

            @Override
            public void onAdReady() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdReady");
                // Under client bidding, the vivo price becomes this ad's bid, e.g. a getPrice of
                // 350 is reported as 350. Any other bidding type reports success with no price.
                if (isClientBidding()) {
                    callLoadSuccess(vivoRewardVideoAd != null ? vivoRewardVideoAd.getPrice() : 0);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdFailed " + vivoAdError);
                // A null error still fails the load, with code 0 and a fixed message, so every
                // failure callback reaches callLoadFail.
                if (vivoAdError != null) {
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdClick");
                callRewardClick();
            }

            @Override
            public void onAdShow() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdShow");
                callRewardedAdShow();
            }

            @Override
            public void onAdClose() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdClose");
                callRewardedAdClosed();
            }

            @Override
            public void onRewardVerify() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onRewardVerify");
                // vivo's verify callback carries no reward details. The item therefore always
                // reports verified, with amount 0, an empty name and null custom data.
                RewardItem rewardItem = new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return 0;
                    }

                    @Override
                    public String getRewardName() {
                        return "";
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                };
                callRewardVerify(rewardItem);
            }
        });

        // Only error, completion and cache events are forwarded to the mediation callbacks; start,
        // play and pause do nothing.
        vivoRewardVideoAd.setMediaListener(new MediaListener(){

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
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onVideoError " + vivoAdError);
                callRewardVideoError();
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onVideoCached");
                callRewardVideoComplete();
            }

            @Override
            public void onVideoCached() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onVideoCached");
                callAdVideoCache();
            }
        });


        // Called only after both listeners are attached, so every event from this request has a
        // listener to reach.
        vivoRewardVideoAd.loadAd();
    }


    @Override
    public void showAd(Activity activity) {
        // Does nothing when load never created the ad, e.g. on a non-vivo device or with a null
        // config.
        if (vivoRewardVideoAd != null) {
            LogUtil.d(VivoAdapterConfig.TAG, "Reward showAd activity = " + activity);
            vivoRewardVideoAd.showAd(activity);
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> expand) {
        // The base class is informed before vivo. The double price is cast to int for vivo, e.g.
        // 12.9 is sent as 12.
        super.receiveBidResult(win, winnerPrice, loseReason, expand);
        LogUtil.d(VivoAdapterConfig.TAG, "Reward receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice
        + ", loseReason = " + loseReason);
        if (vivoRewardVideoAd != null) {
            if(win){
                vivoRewardVideoAd.sendWinNotification((int) winnerPrice);
            }else {
                vivoRewardVideoAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }

    /**
     * Read by onAdReady to choose between reporting a price and a plain success; only bidding type
     * 1 takes the price path.
     */
    public boolean isClientBidding() {
        //是否客户端竞价
        return getBiddingType() == 1;
    }
}
