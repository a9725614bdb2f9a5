/*
 * Receives the result of loading splash ad configuration for one ad position and drives the splash
 * request from there. On fail it falls back to EmptyAdFactory's own splash ad. On success it
 * orders the configs by weight, drops disabled sources, requests the first, and if that source
 * fails it retries once with the second while the overall time limit allows. Anonymous
 * SplashAdapter subclasses wrap adFactory.mAdSplashListener and add AnalysisUtils statistics and
 * AdQuotaManager exposure, click and request records around the forwarded events. It shares
 * AdFactory state: it replaces map, reads mDisableAdSourceSet, mSkipTime, mUserId and mContext,
 * and creates mEmptyAdFactory lazily.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdQuotaLimitDetailBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every request parameter is copied into a final field at construction. That lets the anonymous
 * listeners created in success read them after success has returned.
 */
class AdSourceCallback implements IAdSource {
    final AdFactory adFactory;
    final int position;
    final int requestCode;
    final long requestId;
    final ViewGroup adsParent;
    final View skipBtn;
    final double heightPercent;
    final int requestPlace;
    final String noticeType;
    final String dialogAction;
    /**
     * startRequestTime and timeOutMillis are read only by the retry check in adFail. A
     * timeOutMillis of 0 or less removes the time limit.
     */
    final long startRequestTime;
    final long timeOutMillis;
    final Activity activity;
    /**
     * Passed unchanged to each source's getSplashAd, separately from timeOutMillis, which only
     * decides whether a second source is tried.
     */
    final int sdkTimeOutMillis;

    /**
     * The parameter order differs from the field order: requestId comes before position, and
     * timeOutMillis before startRequestTime. Both of those are adjacent longs, so swapping them at
     * a call site would still compile.
     */
    AdSourceCallback(AdFactory adFactory,
                     long requestId,
                     int position,
                     int requestCode,
                     ViewGroup adsParent,
                     View skipBtn,
                     double heightPercent,
                     int requestPlace,
                     String noticeType,
                     String dialogAction,
                     long timeOutMillis,
                     long startRequestTime,
                     Activity activity,
                     int sdkTimeOutMillis) {
        this.adFactory = adFactory;
        this.requestId = requestId;
        this.position = position;
        this.requestCode = requestCode;
        this.adsParent = adsParent;
        this.skipBtn = skipBtn;
        this.heightPercent = heightPercent;
        this.requestPlace = requestPlace;
        this.noticeType = noticeType;
        this.dialogAction = dialogAction;
        this.timeOutMillis = timeOutMillis;
        this.startRequestTime = startRequestTime;
        this.activity = activity;
        this.sdkTimeOutMillis = sdkTimeOutMillis;
    }

    /**
     * elapsed is not used. The own-ad fallback runs under the requestId given at
     * construction. EmptyAdFactory is created once per AdFactory and reused, but its listener is
     * set again on every call.
     */
    @Override
    public void fail(int code, long elapsed, String adKey, String msg) {
        // The statistic call below passes -2L where the success paths pass
        // adConfigListBean.getAdId().
        LogUtil.e(adFactory.TAG, "getSplash fail = " + requestId);
        AnalysisUtils.addStatistics(position, -2L, 8);
        // 没有获取到二级联盟的广告id,使用自有广告兜底
        if (adFactory.mEmptyAdFactory == null) {
            // Created only on the first failure and then kept on adFactory, so later failures
            // reuse the same instance.
            adFactory.mEmptyAdFactory = new EmptyAdFactory();
        }
        adFactory.mEmptyAdFactory.setAdSplashListener(adFactory.mAdSplashListener);
        // The literal 1 matches the one given to the first source's getSplashAd; the retry path
        // passes 2.
        adFactory.mEmptyAdFactory.getSplashAd(position,
                requestCode,
                requestId,
                adKey,
                adsParent,
                skipBtn,
                heightPercent,
                msg,
                1,
                requestPlace);
    }

    @Override
    public void success(List<AdConfigListBean> adConfigListBeans) {
        // Replaced with an empty SparseArray on every successful config load, so anything stored
        // in it for an earlier request is dropped.
        adFactory.map = new SparseArray<>();
        List<AdConfigListBean> adBeans = new ArrayList<>();
        // 按照权重来计算出要请求的广告平台顺序
        adFactory.getAdByWeight(adConfigListBeans, adBeans, adConfigListBeans.size());
        // 如果某个广告源被禁止掉了，就从请求列表中过滤掉
        if (adFactory.mDisableAdSourceSet.size() > 0) {
            Iterator<AdConfigListBean> iterator = adBeans.iterator();
            while (iterator.hasNext()) {
                AdConfigListBean bean = iterator.next();
                if (bean != null && adFactory.mDisableAdSourceSet.contains(bean.getAdSourceId())) {
                    iterator.remove();
                    LogUtil.e(adFactory.TAG, "remove AdSource " + bean.getAdSourceId() + ", position =" + position);
                }
            }
        }
        // Captured after filtering. The nested adFail reads this same value, so it reflects the
        // filtered list, for example 3 configs with 1 disabled gives size 2.
        int size = adBeans.size();
        if (size > 0) {
            LogUtil.d(adFactory.TAG, "success adConfigListBeans size = " + size);
            // Only the first bean is requested now. adBeans.get(1), if present, is kept for the
            // single retry in adFail.
            AdConfigListBean adConfigListBean = adBeans.get(0);
            LogUtil.e("SplashActivity splash", "adConfigListBean :" + adConfigListBean.toString());
            LogUtil.e("SplashActivity", "开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + position);
            IAdFactory_ iAdFactory_ = adFactory.getIAdFactory_(adConfigListBean.getAdSourceId());

            // Skip time and user id are set only on this first source. The retry source in adFail
            // is requested without these two calls.
            iAdFactory_.setSkipTime(adFactory.mSkipTime);
            iAdFactory_.setUserId(adFactory.mUserId);
            if (adFactory.mAdSplashListener != null) {
                // The final 1 marks this as the first attempt. The retry reports 2 in the same
                // position.
                adFactory.mAdSplashListener.startRequestAd(requestCode,
                        new SdkInfo(iAdFactory_.getSdkVersion(),
                                iAdFactory_.getSource(),
                                adConfigListBean.getAdPlaceId(),
                                position,
                                noticeType,
                                dialogAction), 1);
            }
            iAdFactory_.setAdSplashListener(new SplashAdapter(adFactory.mAdSplashListener) {
                @Override
                public void adShow(int requestCode, SdkInfo sdkInfo) {
                    // Unlike the retry listener, this adShow forwards sdkInfo without first
                    // copying noticeType and dialogAction onto it.
                    super.adShow(requestCode, sdkInfo);
                    AnalysisUtils.addStatistics(position, adConfigListBean.getAdId(), 11);
                    // One exposure is recorded for every adShow the source reports, after the
                    // statistic call.
                    AdQuotaManager.recordAdAction(adFactory.mContext,
                            AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                            adConfigListBean.getAdSourceId(),
                            AdQuotaLimitDetailBean.ACTION_EXPOSURE);
                }

                @Override
                public void adClick(int requestCode, SdkInfo sdkInfo) {
                    // The count builds up only if the source passes back the same SdkInfo object
                    // on each click, because adClick increments that object's own counter.
                    if (sdkInfo != null) {
                        sdkInfo.adClick();
                        sdkInfo.setNoticeType(noticeType);
                        sdkInfo.setDialogAction(dialogAction);
                    }
                    // adClick has already run, so 1 means the first click and gets ACTION_CLICK
                    // recorded. Later clicks are recorded with their count only when
                    // isOverClickTimes reports the limit was passed. A null sdkInfo skips all
                    // recording but is still forwarded.
                    if (sdkInfo != null && sdkInfo.getClickTimes() == 1) {
                        AdQuotaManager.recordAdAction(adFactory.mContext,
                                AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                                adConfigListBean.getAdSourceId(),
                                AdQuotaLimitDetailBean.ACTION_CLICK);
                    } else if (sdkInfo != null &&
                            AdQuotaManager.isOverClickTimes(adFactory.mContext,
                                    AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                                    adConfigListBean.getAdSourceId(),
                                    sdkInfo.getClickTimes())) {
                        AdQuotaManager.recordAdAction(adFactory.mContext,
                                AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                                adConfigListBean.getAdSourceId(),
                                AdQuotaLimitDetailBean.ACTION_REPEAT_CLICK,
                                sdkInfo.getClickTimes());
                    }
                    // Forwarded after the quota records, so by the time outer listeners see the
                    // click, the quota has been updated.
                    super.adClick(requestCode, sdkInfo);
                }

                @Override
                public void adFail(int requestCode, SdkInfo sdkInfo, String errMsg) {
                    LogUtil.e("SplashActivity", "请求失败 ：" + errMsg);
                    // 如果还有其他广告源，就尝试请求下一个广告源
                    // 需要判断当前广告请求是否已经超时，如果请求在超时时间内，就继续请求
                    if (size > 1 &&
                            (timeOutMillis <= 0 || Math.abs(System.currentTimeMillis() - startRequestTime) < timeOutMillis)) {
                        // Reached only with at least two sources and time left, measured as the
                        // absolute gap from startRequestTime. For example, with timeOutMillis
                        // 3000, a start at 10000 and a failure at 12500, the gap is 2500 < 3000,
                        // so the retry runs. A failure at 13000 gives 3000, which is not less than
                        // 3000, so the else branch reports the failure.
                        AdConfigListBean adConfigListBean = adBeans.get(1);
                        LogUtil.e("SplashActivity", "请求失败，开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + position);
                        // This local and adConfigListBean above shadow the outer variables of the
                        // same names, so the retry's listeners and records use the second source.
                        IAdFactory_ iAdFactory_ = adFactory.getIAdFactory_(adConfigListBean.getAdSourceId());
                        adFactory.mAdSplashListener.startRequestAd(requestCode,
                                new SdkInfo(iAdFactory_.getSdkVersion(),
                                        iAdFactory_.getSource(),
                                        adConfigListBean.getAdPlaceId(),
                                        position,
                                        noticeType,
                                        dialogAction), 2);
                        // 再请求下一个广告源
                        iAdFactory_.setAdSplashListener(new SplashAdapter(adFactory.mAdSplashListener) {
                            // Copies noticeType and dialogAction onto sdkInfo before forwarding,
                            // then records statistics and exposure for the second source.
                            @Override
                            public void adShow(int requestCode, SdkInfo sdkInfo) {
                                if (sdkInfo != null) {
                                    sdkInfo.setNoticeType(noticeType);
                                    sdkInfo.setDialogAction(dialogAction);
                                }
                                super.adShow(requestCode, sdkInfo);
                                AnalysisUtils.addStatistics(position, adConfigListBean.getAdId(), 11);
                                AdQuotaManager.recordAdAction(adFactory.mContext,
                                        AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                                        adConfigListBean.getAdSourceId(),
                                        AdQuotaLimitDetailBean.ACTION_EXPOSURE);
                            }

                            // Uses the same first-click and repeat-click rules as the first
                            // source's listener, but records them against the second source's id.
                            @Override
                            public void adClick(int requestCode, SdkInfo sdkInfo) {
                                if (sdkInfo != null) {
                                    sdkInfo.adClick();
                                    sdkInfo.setNoticeType(noticeType);
                                    sdkInfo.setDialogAction(dialogAction);
                                }
                                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) {
                                    AdQuotaManager.recordAdAction(adFactory.mContext,
                                            AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                                            adConfigListBean.getAdSourceId(),
                                            AdQuotaLimitDetailBean.ACTION_CLICK);
                                } else if (sdkInfo != null &&
                                        AdQuotaManager.isOverClickTimes(adFactory.mContext,
                                                AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                                                adConfigListBean.getAdSourceId(),
                                                sdkInfo.getClickTimes())) {
                                    AdQuotaManager.recordAdAction(adFactory.mContext,
                                            AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                                            adConfigListBean.getAdSourceId(),
                                            AdQuotaLimitDetailBean.ACTION_REPEAT_CLICK,
                                            sdkInfo.getClickTimes());
                                }
                                super.adClick(requestCode, sdkInfo);
                            }

                            // No third source is tried. The failure goes straight to
                            // mAdSplashListener rather than through super, followed by the same
                            // -3L, 14 statistic as the no-retry branch.
                            @Override
                            public void adFail(int requestCode, SdkInfo sdkInfo, String message) {
                                if (sdkInfo != null) {
                                    sdkInfo.setNoticeType(noticeType);
                                    sdkInfo.setDialogAction(dialogAction);
                                }
                                adFactory.mAdSplashListener.adFail(requestCode, sdkInfo, message);
                                AnalysisUtils.addStatistics(position, -3L, 14);
                            }
                        });
                        // size is at least 2 on this path, so the size == 1 argument is false
                        // here. The literal 2 marks the attempt.
                        try {
                            iAdFactory_.getSplashAd(activity,
                                    position,
                                    requestCode,
                                    requestId,
                                    adConfigListBean.getAdPlaceId(),
                                    adsParent,
                                    skipBtn,
                                    heightPercent,
                                    size == 1,
                                    sdkTimeOutMillis,
                                    2,
                                    requestPlace);
                            // Recorded only if getSplashAd returns without throwing. A thrown
                            // exception skips the request record and goes to the catch.
                            AdQuotaManager.recordAdAction(adFactory.mContext,
                                    AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                                    adConfigListBean.getAdSourceId(),
                                    AdQuotaLimitDetailBean.ACTION_REQUEST);
                        } catch (Exception e) {
                            LogUtil.e(adFactory.TAG, "getSplash Exception : " + e);
                            if (adFactory.mAdSplashListener != null) {
                                adFactory.mAdSplashListener.adFail(requestCode,
                                        iAdFactory_ == null || adConfigListBean == null ?
                                                new SdkInfo("", "", "", position, noticeType, dialogAction) :
                                                new SdkInfo(iAdFactory_.getSdkVersion(),
                                                        iAdFactory_.getSource(),
                                                        adConfigListBean.getAdPlaceId(),
                                                        position,
                                                        noticeType,
                                                        dialogAction), e.getMessage());
                            }
                        }
                    } else {
                        // The log text picks between the "timed out" and "no other source"
                        // messages by whether more than one source existed.
                        LogUtil.e("SplashActivity", adBeans.size() > 1 ? "请求失败，但是已经超时，不再请求下一个" : "请求失败，但是没有其他广告源");
                        if (sdkInfo != null) {
                            sdkInfo.setNoticeType(noticeType);
                            sdkInfo.setDialogAction(dialogAction);
                        }
                        // The original error message is forwarded, on the sdkInfo the first source
                        // supplied, after notice and dialog values are copied onto it.
                        adFactory.mAdSplashListener.adFail(requestCode, sdkInfo, errMsg);
                        AnalysisUtils.addStatistics(position, -3L, 14);
                    }
                }
            });
            try {
                // On this first call size == 1 is true only when a single source remains after
                // filtering.
                iAdFactory_.getSplashAd(activity,
                        position,
                        requestCode,
                        requestId,
                        adConfigListBean.getAdPlaceId(),
                        adsParent,
                        skipBtn,
                        heightPercent,
                        size == 1,
                        sdkTimeOutMillis,
                        1,
                        requestPlace);
                // As in the retry, the request is counted only after getSplashAd returns normally.
                AdQuotaManager.recordAdAction(adFactory.mContext,
                        AdQuotaLimitDetailBean.AD_TYPE_SPLASH,
                        adConfigListBean.getAdSourceId(),
                        AdQuotaLimitDetailBean.ACTION_REQUEST);
            } catch (Exception e) {
                // An exception here reports the failure directly to mAdSplashListener. It bypasses
                // the wrapping adapter, so the retry with the second source is not attempted.
                LogUtil.e(adFactory.TAG, "getSplash Exception : " + e);
                if (adFactory.mAdSplashListener != null) {
                    adFactory.mAdSplashListener.adFail(requestCode,
                            iAdFactory_ == null || adConfigListBean == null ?
                                    new SdkInfo("", "", "", position, noticeType, dialogAction) :
                                    new SdkInfo(iAdFactory_.getSdkVersion(),
                                            iAdFactory_.getSource(),
                                            adConfigListBean.getAdPlaceId(),
                                            position,
                                            noticeType,
                                            dialogAction), e.getMessage());
                }
            }
        } else {
            // An empty list, whether from the config itself or from every source being disabled,
            // ends in one failure with empty-string SdkInfo fields. Unlike fail, this path does
            // not fall back to EmptyAdFactory.
            if (adFactory.mAdSplashListener != null) {
                adFactory.mAdSplashListener.adFail(requestCode, new SdkInfo("", "", "", position, noticeType, dialogAction), "没有适合的广告来源");
            }
        }
    }
}
